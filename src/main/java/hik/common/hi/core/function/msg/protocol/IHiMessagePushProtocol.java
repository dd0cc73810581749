package hik.common.hi.core.function.msg.protocol;

import hik.common.hi.core.function.msg.entity.HiPushAttribute;

/** Registers the device of a vendor push channel (Umeng, FCM) with the platform's message service. */
public interface IHiMessagePushProtocol {
    /**
     * The boolean tells whether the registration went through.
     */
    boolean registerPush(HiPushAttribute pushAttribute);

    boolean unRegisterPush(HiPushAttribute pushAttribute);
}
