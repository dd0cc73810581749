/*
 * Declares one callback, onCancelClick, which takes no arguments and returns nothing.
 */
package hik.business.ebg.patrolphone.widget.actionsheet;

/**
 * 底部菜单栏的取消按钮被点击的回调接口
 */
public interface IOnCancelClickListener {
    public void onCancelClick();
}
