/*
 * A runtime-retained method marker whose enable flag, true by default, says whether a loading box
 * is shown or closed.
 */
package hik.business.ebg.patrolphone.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记请求回调：enable 为 true 时显示加载框，false 时关闭
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AopLoadView {
    boolean enable() default true;
}
