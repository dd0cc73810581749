/*
 * View contract that reports an operation's outcome: success, or failure with a message.
 */
package hik.business.ebg.patrolphone.common.base;

public interface IView extends IBaseView{
    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 失败回调
     */
    void onFailed(String msg);
}
