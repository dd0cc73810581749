/*
 * Contract for a push connection: setting it up from a HiPushAttribute, opening with one, and
 * closing it.
 */
package hik.business.bbg.tlnphone.push.connect;

import hik.common.hi.core.function.msg.entity.HiPushAttribute;

/**
 * 推送连接接口，由websocket或者fcm实现
 */

public interface ITlnphonePush {
    void init(HiPushAttribute hiPushAttribute);
    void openConnect(HiPushAttribute hiPushAttribute);
    void closeConnect();
}
