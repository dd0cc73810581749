package hik.common.hi.core.function.msg.callback;

import hik.common.hi.core.function.msg.entity.HiPushType;

/** Tells the opener of HiMessagePushManager which channel opened (UNKNOW: none) and when it closed. */
public interface OnHiMessagePushManagerCallback {
    /**
     * Called with UNKNOW when no channel opened.
     */
    void messagePushOpen(HiPushType pushType);

    void messagePushClose();
}
