/*
 * A runtime-retained method marker with two boolean flags that both default to true. The show flag
 * chooses whether the loading box is shown or closed.
 */
package hik.business.ebg.patrolphone.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记请求开始（show）或结束时的加载框
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ShowLoading {
    boolean enabled() default true;

    boolean show() default true;
}
