/*
 * Decorates an OnHiWebSocketCallback so that messages pass straight through and connection
 * failures are logged first. Both are dropped silently when the wrapped callback is null.
 */
package hik.business.bbg.tlnphone.push.hook.wrap;

import androidx.annotation.Keep;

import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.function.msg.callback.OnHiWebSocketCallback;

import java.util.Map;

/**
 * @ClassName : WrapHiWebSocketCallBack
 */

@Keep
public class WrapHiWebSocketCallBack implements OnHiWebSocketCallback {

    private static final String TAG = "WrapHiWebSocketCallBack";

    private OnHiWebSocketCallback onHiWebSocketCallback;

    public WrapHiWebSocketCallBack(OnHiWebSocketCallback onHiWebSocketCallback) {
        this.onHiWebSocketCallback = onHiWebSocketCallback;
    }

    @Override
    public void receivedMessage(Map<String, Object> map) {
        if(onHiWebSocketCallback != null){
            onHiWebSocketCallback.receivedMessage(map);
        }
    }

    @Override
    public void connectFailed() {
        // Logged before the null check, so a failure stays visible in the log even without an
        // inner callback.
        Logger.e(TAG,"代理：websocket连接失败");
        if(onHiWebSocketCallback != null){
            onHiWebSocketCallback.connectFailed();
        }
    }
}
