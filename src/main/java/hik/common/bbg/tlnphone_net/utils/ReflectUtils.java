/*
 * Finds the class given as the first type argument of a class's generic superclass and can
 * instantiate it; it also reads and writes fields by name. getGenericName and cycleClass call each
 * other, climbing one superclass per step until a parameterized superclass is found. The climb
 * ends with a null name when getBaseGeneric returns null, for example above Object. Failures are
 * logged and give null instead of throwing.
 */
package hik.common.bbg.tlnphone_net.utils;

import androidx.annotation.Keep;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

@Keep
public class ReflectUtils<P> {
    private static final String TAG = "ReflectUtils";
    public static final String FIND_ACTIVITY = "androidx.appcompat.app.AppCompatActivity";
    public static final String FIND_FRAGMENT = "androidx.fragment.app.Fragment";

    /**
     * Example: for class A extends B<Foo>, this returns a new Foo built with its no-argument
     * constructor; a null name makes Class.forName throw, which is caught and gives null.
     */
    public static Object getGenericInstance(Class clzz) {
        String className = getGenericName(clzz);
        Logger.e(TAG,className);
        Object p = null;
        try {
            p = Class.forName(className).newInstance();
        } catch (Exception e) {
            Logger.e(TAG,e.getMessage());
        }
        return p;
    }

    public static String getGenericName(Class clzz) {
        String className = null;
        try {
            Type type = clzz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Class pClass =
                        (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
                className = pClass.getName();
            } else {
                className = cycleClass(clzz);
            }
        } catch (Exception e) {
            className = cycleClass(clzz);
        }

        return className;
    }

    public static String cycleClass(Class className) {
        if (className != null
                && (!FIND_ACTIVITY.equals(className.getName())
                || !FIND_FRAGMENT.equals(className.getName())))
            return getGenericName(getBaseGeneric(className));

        return null;
    }

    /**
     * Returns the direct superclass only when it is a plain Class, not a parameterized type;
     * otherwise null.
     */
    public static Class getBaseGeneric(Class clzz) {
        Class clazz = null;
        try {
            Type type = clzz.getGenericSuperclass();
            if (type instanceof Class) {
                clazz = (Class) type;
            }
        } catch (Exception e) {

        }

        return clazz;
    }

    public static Method getObjMethod(Class className, String fieidName) {
        Method method = null;
        try {
            method = className.getDeclaredMethod(fieidName);
            // setAccessible lets private methods be returned; getDeclaredMethod sees only methods
            // declared on this class, not inherited ones.
            method.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return method;
    }

    public static <T> T getObjFeild(Object obj, String fieldName) {
        try {
            Class clzz = getObjClass(obj);
            // Only fields declared on the object's own class are found; a field from a superclass
            // throws NoSuchFieldException, so the method returns null.
            Field feild = clzz.getDeclaredField(fieldName);
            feild.setAccessible(true);
            // The cast to T is unchecked, so a wrong T fails only later with a ClassCastException
            // at the caller.
            return (T) feild.get(obj);
        } catch (Exception e) {
            Logger.e(TAG, "getObjFeild " + e.getMessage());
        }

        return null;
    }

    public static void setObjFeild(Object obj, Object value, String fieldName) {
        try {
            Class clzz = getObjClass(obj);
            Field feild = clzz.getDeclaredField(fieldName);
            feild.setAccessible(true);
            feild.set(obj, value);
        } catch (Throwable e) {
            Logger.e(TAG, "setObjFeild " + e.getMessage());
        }
    }

    public static Class getObjClass(Object object) {
        return object.getClass();
    }
}
