package hik.common.isms.basic;

/**
 * Fragment界面拦截回退事件的接口
 *
 */
public interface FragmentBackPressInterface {
    /**
     * 拦截回退事件
     */
    boolean handleBackPress();

}
