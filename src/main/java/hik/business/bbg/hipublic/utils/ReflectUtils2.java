/*
 * Walks a class's superclass chain to recover an actual generic type argument. This lets a
 * subclass find the concrete type it fixed for a parameterized base class.
 */
package hik.business.bbg.hipublic.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 反射工具类
 */
public final class ReflectUtils2 {

    private static final Type[] EMPTY_TYPES = new Type[0];

    /**
     * 获取基类上泛型类型T中的第n个参数类型参数
     *
     * @param cls             带泛型类型T参数的子类类型
     * @param superTypeParamN 基类上泛型类型T中的第n个参数
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getSuperTypeArgument(@NonNull Class cls, int superTypeParamN) {
        // getGenericSuperclass:以Type形式返回此Class表示的实体的超类。
        Type genType = cls.getGenericSuperclass();
        // Only the nearest parameterized superclass counts: for A extends Base<String, Integer>,
        // index 1 yields Integer. Non-parameterized steps are plain Class objects, which makes the
        // cast in the update sound. Returns null once Object is reached. An argument that is not a
        // Class, such as List<String>, fails the cast.
        for (; genType != null && genType != Object.class; genType = ((Class) genType).getGenericSuperclass()) {
            if (genType instanceof ParameterizedType) {
                // 如果是泛型参数的类型
                ParameterizedType pt = (ParameterizedType) genType;

                // getActualTypeArguments：返回表示此类型实际类型参数的 Type 对象的数组。
                Type[] params = pt.getActualTypeArguments();

                // 选取第n个泛型参数的class类型。
                return (Class<T>) params[superTypeParamN];
            }
        }
        return null;
    }
}
