/*
 * Contract for the detail pages of default messages and task-flow messages. Message details are
 * pushed to the attached IDefaultMessageDetailsView. Task-flow details go to a callback passed in
 * with each request, so separate requests can report to different listeners.
 */
package hik.bussiness.bbg.tlnphone.presenter;

import hik.bussiness.bbg.tlnphone.base.IBaseView;
import hik.common.bbg.tlnphone_net.domain.DefaultMessageDetailsResponse;
import hik.common.bbg.tlnphone_net.domain.DefaultTodoDetailsResponse;

/**
 * desc   :默认消息的详情页
 */
public interface DefaultMessageDetailsPresenter {


    /**
     * 默认消息的详情页的接口
     * @param messageId messageId
     */
    void getDefaultMessageDetails(String messageId);

    /**
     * 任务流消息的详情页的接口
     * @param messageId  messageId
     * @param localeType localeType
     */
    void getDefaultTodoDetails(String messageId, String localeType,String status,IGetDefaultTodoDetailsCallBack callBack);


    /**
     * View that receives either the message details or a failure message for a default-message
     * request.
     */
    interface IDefaultMessageDetailsView extends IBaseView {

        void getDefaultMessageDetailsSuccess(DefaultMessageDetailsResponse response);

        void getDefaultMessageDetailsFailed(String message);
    }


    /**
     * Listener for a single task-flow request; the implementation also sends a response with an
     * empty body to the failed method.
     */
    interface IGetDefaultTodoDetailsCallBack {

        void getDefaultTodoDetailsSuccess(DefaultTodoDetailsResponse response);

        void getDefaultTodoDetailsFailed(String message);

    }
}
