/*
 * Method annotation kept at run time that holds an array of permission strings, defaulting to a
 * one-element array.
 */
package hik.business.ebg.patrolphone.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Permission {

    String[] value() default "";
}
