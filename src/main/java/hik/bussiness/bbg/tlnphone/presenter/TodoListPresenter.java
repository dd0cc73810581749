package hik.bussiness.bbg.tlnphone.presenter;

import hik.bussiness.bbg.tlnphone.view.IGetTodoGroupListView;

import java.util.List;

/**
 * Lists, deletes and groups to-do items.
 */
public interface TodoListPresenter {

    /**
     * 获取任务流列表
     * @param todoType 任务流类型
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param pageNum 页号
     * @param pageSize 每页数量
     * @param userIndexCode 用户code
     */
    void getTodoList(String comId, String pageNum, String pageSize, String userIndexCode, String localeType,
                     String status, List<String> timeInterval, String... groupId);

    /**
     * 删除任务流消息
     * @param userIndexCode 用户code
     * @param messageId 消息id
     */
    void deleteTodo(String userIndexCode, String messageId,DeleteTodoCallBack callBack);

    /**
     * Shares DeleteTodoCallBack with deleteTodo.
     */
    void deleteGroup(String userId, String groupId, String localeType,DeleteTodoCallBack callBack);

    void getTodoGroupList(String userId, String localeType,IGetTodoGroupListView getTodoGroupListView);

    interface DeleteTodoCallBack {

        void deleteTodoSuccess(boolean isSuccess);

        void deleteTodoFailed(String message);

    }
}
