/*
 * Layout and load hooks that BaseFragment calls while creating its view and on reload.
 */
package hik.business.ebg.patrolphone.common.base;

public interface ILifecycler<P> {

    /**
     * 返回内容布局资源id
     *
     * @return
     */
    int initLayout();

    /**
     * 加载数据，创建视图后及重新加载时调用
     */
    void todo();
}
