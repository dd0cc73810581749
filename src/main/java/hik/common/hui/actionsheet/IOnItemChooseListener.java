package hik.common.hui.actionsheet;

/**
 * 确定选择调用接口
 *
 */
public interface IOnItemChooseListener {
    /**
     * 选择回调
     * @param item item
     */
    void onItemChoose(HUIActionSheetDataEntry item);
}
