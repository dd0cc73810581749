/*
 * Receives the entry a user tapped; ActionSheet dismisses itself right after this call.
 */
package hik.common.hui.actionsheet;

/**
 * ActionSheet项选择监听接口
 */
public interface OnItemChooseListener {
    void onItemChoose(HUIActionSheetDataEntry data);
}
