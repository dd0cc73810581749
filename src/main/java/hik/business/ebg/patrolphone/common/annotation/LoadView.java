/*
 * Method annotation kept at run time so it can be read by reflection; visibility defaults to true.
 */
package hik.business.ebg.patrolphone.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LoadView {

    boolean visibility() default true;

}
