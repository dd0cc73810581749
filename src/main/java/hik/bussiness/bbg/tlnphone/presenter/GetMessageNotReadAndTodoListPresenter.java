package hik.bussiness.bbg.tlnphone.presenter;

import hik.common.bbg.tlnphone_net.domain.ConfigResponse;
import hik.common.bbg.tlnphone_net.domain.NotReadAndTodoListCountResponse;

/**
 * Fetches unread and to-do counts and the module config. Results go to per-call callbacks.
 */
public interface GetMessageNotReadAndTodoListPresenter {

    void getNotReadAndTodoList(String localeType, String userId,NotReadAndTodoListCallBack callBack);

    void getConfig(GetConfigCallBack callBack);

    /**
     * failed receives either the server message or a local text when the response has no data.
     */
    interface NotReadAndTodoListCallBack {

        void success(NotReadAndTodoListCountResponse notReadAndTodoListCountResponse);

        void failed(String message);
    }

    interface GetConfigCallBack {

        void success(ConfigResponse configResponse);

        void failed(String message);
    }
}
