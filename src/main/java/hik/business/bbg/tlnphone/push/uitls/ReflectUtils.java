/*
 * Reflection helpers. They resolve and instantiate the first generic type argument found up a
 * class's superclass chain, and reach declared methods and fields past access checks.
 * getGenericName and cycleClass call each other to climb the chain, with getBaseGeneric supplying
 * each next class. Lookups use getDeclared*, so they only find members declared on the object's
 * own runtime class, not inherited ones.
 */
package hik.business.bbg.tlnphone.push.uitls;

import androidx.annotation.Keep;

import hik.common.bbg.tlnphone_net.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 反射工具
 */
@Keep
public class ReflectUtils<P>{
    private static final String TAG = "ReflectUtils";
    public static final String FIND_ACTIVITY = "androidx.appcompat.app.AppCompatActivity";
    public static final String FIND_FRAGMENT = "androidx.fragment.app.Fragment";

    /**
     * 通过反射获取对象
     */
    public static Object getGenericInstance(Class cls) {
        // The resolved class needs an accessible no-argument constructor. The method returns null
        // when no name is found or instantiation fails.
        String cName = getGenericName(cls);
        Logger.e(TAG, cName);
        Object obj = null;
        try {
            obj = Class.forName(cName).newInstance();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return obj;
    }

    /**
     * 获取泛型完整名称
     */
    public static String getGenericName(Class cls) {
        String cName;
        try {
            // For A extends Base<Foo> this yields Foo's name, and for B extends A the climb moves
            // to A and gives Foo again. A type argument that is not a plain Class makes the cast
            // throw, which also leads to the climb.
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                cName = ((Class) types[0]).getName();
            } else {
                cName = cycleClass(cls);
            }
        } catch (Exception e) {
            cName = cycleClass(cls);
        }
        return cName;
    }

    public static String cycleClass(Class cls) {
        if (cls == null || (FIND_ACTIVITY.equals(cls.getName()) && FIND_FRAGMENT.equals(cls.getName()))) {
            return null;
        }
        // The climb ends with null once a class has no plain Class superclass, as with Object.
        return getGenericName(getBaseGeneric(cls));
    }

    public static Class getBaseGeneric(Class cls) {
        Class superClass = null;

        try {
            Type type = cls.getGenericSuperclass();
            if (type instanceof Class) {
                superClass = (Class) type;
            }
        } catch (Exception e) {
            // 获取失败时返回 null
        }
        return superClass;
    }

    /**
     * 通过反射获取对象的Method
     *
     * @param clz
     * @param methodName
     * @return
     */
    public static Method getObjMethod(Class clz, String methodName) {
        Method method = null;
        try {
            // Matches only no-argument methods, and setAccessible lets private ones be invoked. On
            // failure it prints the stack trace and returns null.
            method = clz.getDeclaredMethod(methodName);
            method.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return method;
    }

    /**
     * 通过反射获取任意类型、任意名称的属性值
     * @param clz
     * @param fieldName
     * @return
     */
    public static <T> T getObjFeild(Object clz,String fieldName){
        Object value=null;
        try {
            Field field =getObjClass(clz).getDeclaredField(fieldName);
            field.setAccessible(true);
            value=field.get(clz);
        } catch (Exception e) {
            Logger.e(TAG,"getObjFeild "+e.getMessage());
        }
        // The unchecked cast is only checked at the caller's assignment, so a wrong T throws
        // ClassCastException there. A failed lookup yields null.
        return (T) value;
    }

    /**
     * 通过反射设置任意类型、任意名称的属性值
     * @param obj
     * @param fieldName
     */
    public static void setObjFeild(Object clz,Object obj,String fieldName){
        try {
            Field field =getObjClass(clz).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(clz,obj);
        } catch (Throwable e) {
            Logger.e(TAG,"setObjFeild "+e.getMessage());

        }
    }


    public static Class getObjClass(Object clz){
        return clz.getClass();
    }
}
