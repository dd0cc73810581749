package hik.common.hi.core.function.msg.callback;

import hik.common.hi.core.function.msg.entity.HiPushType;

/** Told by the push manager when push opens (with the transport used) or closes. */
public interface OnHiMessagePushManagerCallback {
    void messagePushOpen(HiPushType pushType);

    void messagePushClose();
}
