/*
 * Calls a public no-argument method by name through reflection and returns its String result,
 * giving an empty string when the method is absent, the call fails or the result isn't a String.
 */
package hik.common.bbg.tlnphone_net.utils;

import java.lang.reflect.Method;

public class ObjectUtils {
    private static final String TAG = "ObjectUtils";

    public static String getFeildValueStr(Object data, String fieldName) {

        Method method = getObjMethod(data.getClass(), fieldName);
        if (method != null) {
            try {
                return (String) method.invoke(data);
            } catch (Exception e) {
            }
        }

        return "";
    }

    public static Method getObjMethod(Class className, String fieidName) {
        Method method = null;
        try {
            // getMethod also finds public methods inherited from superclasses.
            method = className.getMethod(fieidName);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return method;
    }
}
