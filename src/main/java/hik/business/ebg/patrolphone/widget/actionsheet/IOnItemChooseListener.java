package hik.business.ebg.patrolphone.widget.actionsheet;

/**
 * Called once a list entry has been chosen.
 */
public interface IOnItemChooseListener {
    /**
     * 选中结束回调
     * @param bean 该列表的bean
     */
    void onItemChoose(HUIActionSheetDataBean bean);
}
