/*
 * Contract for the normal message list: paging messages into a view, marking one or all messages
 * read, deleting one message, or clearing all of them. Each write call takes its own callback. The
 * single-message read callback hands back the list item and its position so the caller can update
 * that row.
 */
package hik.bussiness.bbg.tlnphone.presenter;

import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.domain.NormalMsgListResponse;

public interface NormalMessageListPresenter {

    void getNormalMessageList(String todoType, String pageNum, String pageSize, String userId,String localeType);
    /**
     * 更新所有消息为已读
     */
    void updataAllMessageReadFlag(String userId,UpdateAllMessageReadCallBack callBack);

    /**
     *更新某条消息为已读
     */
    void updateMessageReadFlag(NormalMsgListResponse.ListBean listBean, int position,String userId,UpdateMessageReadCallBack callBack);


     void deleteMessage(String messageId,DeleteMessageCallBack callBack);

     void clearMessage(DeleteMessageCallBack callBack);


    interface UpdateAllMessageReadCallBack {

        void updateAllSuccess(HiNewSystem data);

        void updateAllFailed(String message);

    }

    interface UpdateMessageReadCallBack {

        void updateSuccess(HiNewSystem hiNewSystem, NormalMsgListResponse.ListBean listBean, int position);

        void updateFailed(String message);
    }

    /**
     * Shared by deleteMessage and clearMessage; the implementation passes false for a single
     * delete and true for a full clear.
     */
    interface DeleteMessageCallBack {

        void deleteMessageSuccess(boolean isSuccess);

        void deleteMessageFailed(String message);

    }

}
