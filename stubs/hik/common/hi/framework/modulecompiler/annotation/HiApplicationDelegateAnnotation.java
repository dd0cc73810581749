/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.modulecompiler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a module's application delegate (mirrored by its HiApplicationDelegate$$HiProxy). */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface HiApplicationDelegateAnnotation {
}
