/*
 * Receives the outcome of an ordinary-message page request: the message list or a failure text.
 */
package hik.bussiness.bbg.tlnphone.push.entry.callback;

import java.util.List;

public interface ITlnphoneOrdinaryMessageCallBack {

    /**
     * 业务请求成功
     */
    void ordinaryMessageSuccess(List list);

    /**
     * 业务请求失败
     */
    void ordinaryMessageFailed(String failMessage);
}
