/*
 * Looks up a string resource id by name in the application package through getIdentifier. It
 * returns 0 for a null key, an unknown name or a lookup exception.
 */
package hik.business.ebg.patrolphone.utils;

import hik.common.hi.framework.manager.HiFrameworkApplication;

/**
 * 根据给的字符串名称,获取字符串的资源的id
 */
public class StringResourceUtils {
    public static int getStringResId(Class clazz, String key) {
        if (key == null) {
            return 0;
        }
        int id = 0;
        try {
            id = HiFrameworkApplication.getInstance().getResources().getIdentifier(
                    key, "string", HiFrameworkApplication.getInstance().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

}
