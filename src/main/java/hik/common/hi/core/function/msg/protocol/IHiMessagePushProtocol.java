package hik.common.hi.core.function.msg.protocol;

import hik.common.hi.core.function.msg.entity.HiPushAttribute;

/** Registers the device at the push server for a third-party transport (Umeng, FCM). */
public interface IHiMessagePushProtocol {
    boolean registerPush(HiPushAttribute attribute);

    boolean unRegisterPush(HiPushAttribute attribute);
}
