/*
 * Reads a value from an object by calling a no-argument method, named by the caller, on its
 * runtime class, found through ReflectUtils.getObjMethod.
 */
package hik.business.bbg.tlnphone.push.uitls;

import androidx.annotation.Keep;

import hik.common.bbg.tlnphone_net.utils.Logger;

import java.lang.reflect.Method;

/**
 * 实体类工具 方便以后扩展
 */
@Keep
public class ObjectUtils {
    private static final String TAG = "ObjectUtils";

    /**
     * Returns an empty string when the method is not declared on that exact class, when it fails,
     * or when its result is not a String.
     */
    public static String getFeildValueStr(Object objCls, String methodName) {
        String msgId = "";
        Method msgIdMethod = ReflectUtils.getObjMethod(objCls.getClass(),methodName);
        if (msgIdMethod != null) {
            try {
                msgId = (String) msgIdMethod.invoke(objCls);
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return msgId;
    }

}
