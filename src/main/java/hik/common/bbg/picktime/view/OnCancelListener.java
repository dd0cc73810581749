package hik.common.bbg.picktime.view;

/**
 * <p>Title: OnCancelListener</p>
 * <p>Description: 取消事件监听器</p>
 */
public interface OnCancelListener {
    /**
     * 取消事件回调
     */
    public void onCancel();
}
