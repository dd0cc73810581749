/*
 * Unread-message and pending to-do counts returned together as primitive ints, which default to 0
 * when not set; @Keep keeps the class from being removed or renamed by shrinking.
 */
package hik.common.bbg.tlnphone_net.domain;

import androidx.annotation.Keep;

@Keep
public class NotReadAndTodoListCountResponse {


    /**
     * messageNotReadCount : 0
     * todoListCount : 1
     */

    private int messageNotReadCount;//未读消息数量
    private int todoListCount;//待办事件数量

    public int getMessageNotReadCount() {
        return messageNotReadCount;
    }

    public void setMessageNotReadCount(int messageNotReadCount) {
        this.messageNotReadCount = messageNotReadCount;
    }

    public int getTodoListCount() {
        return todoListCount;
    }

    public void setTodoListCount(int todoListCount) {
        this.todoListCount = todoListCount;
    }
}
