/*
 * Holds the two server switches that allow deleting messages and to-do items; both are primitives
 * that default to false, and @Keep keeps the class and its members from being removed or renamed
 * by code shrinking.
 */
package hik.common.bbg.tlnphone_net.domain;

import androidx.annotation.Keep;

@Keep
public class ConfigResponse {
    /*
     *是否开放事件、消息、待办的删除功能
     */
    private boolean messageDeleteFlag;//消息,true 打开 false 关闭
    private boolean todoDeleteFlag;//待办,true 打开 false 关闭

    public boolean isMessageDeleteFlag() {
        return messageDeleteFlag;
    }

    public void setMessageDeleteFlag(boolean messageDeleteFlag) {
        this.messageDeleteFlag = messageDeleteFlag;
    }

    public boolean isTodoDeleteFlag() {
        return todoDeleteFlag;
    }

    public void setTodoDeleteFlag(boolean todoDeleteFlag) {
        this.todoDeleteFlag = todoDeleteFlag;
    }
}
