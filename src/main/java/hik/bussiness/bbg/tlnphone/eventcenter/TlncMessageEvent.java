package hik.bussiness.bbg.tlnphone.eventcenter;

import androidx.annotation.Keep;

/**
 * 消息实体类
 */
@Keep
public class TlncMessageEvent {
    /**
     * Event types for message events, identified by int codes.
     */
    public static final int EVENT_REFRESH_GROUP = 100; // 刷新某个组

    public static final int EVENT_REFRESH_DATE = 101; // 刷新具体日期

    public static final int EVENT_REFRESH_MSG_NUM_TODO = 102;

    /**
     * 进入长按 选择模式
     */
    public static final int EVENT_ENTRY_EDIT = 103; // 进入编辑模式

    /**
     * 退出长按 选择模式
     */
    public static final int EVENT_EXIT_EDIT = 104; // 退出编辑模式

    /**
     * Done counterpart of EVENT_REFRESH_MSG_NUM_TODO (102). Its value 1021 keeps it outside the
     * 100–104 range.
     */
    public static final int EVENT_REFRESH_MSG_NUM_DONE = 1021;

    private int    msgNum;
    private int    type;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
