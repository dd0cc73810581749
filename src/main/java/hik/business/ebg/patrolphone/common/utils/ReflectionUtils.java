/*
 * Reflection helpers that return null instead of throwing when a field or method cannot be read or
 * found.
 */
package hik.business.ebg.patrolphone.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils<P> {
    /**
     * 获取对象中属性为propertyName的值,获取不到返回null
     *
     * @param target       类对象
     * @param propertyName 属性
     * @return 如果属性为空，则返回null,
     */
    public static <T> T getFieldValue(Object target, String propertyName) {
        Class clazz = getClassOf(target);
        T val = null;
        try {
            // getDeclaredField sees only fields declared on the runtime class itself, not
            // inherited ones. The cast to T is unchecked, so a wrong type fails at the caller's
            // assignment.
            Field field = clazz.getDeclaredField(propertyName);
            field.setAccessible(true);
            val = (T) field.get(target);
        } catch (Exception e) {
            LogUtils.error("ReflectUtils", "getObjFeild" + e.getMessage());
            val = null;
        }
        return val;
    }

    /**
     * 利用反射根据Class对象获得属性为name的Method对象
     *
     * @param clazz  Class对象
     * @param method Method对象名字
     * @return 返回Method对象method
     */
    public static Method findMethod(Class clazz, String method) {
        Method methodInClass = null;
        try {
            // getMethod finds only public, parameterless methods, including inherited ones.
            methodInClass = clazz.getMethod(method);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return methodInClass;
    }

    public static Class getClassOf(Object target) {
        return target.getClass();
    }
}
