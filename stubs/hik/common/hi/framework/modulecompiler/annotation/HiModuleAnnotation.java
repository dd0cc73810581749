/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.modulecompiler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names a module and its menus (mirrored by its HiModuleInfo$$HiProxy). */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface HiModuleAnnotation {
    String moduleName() default "";

    String[] menuKey() default {};

    String[] menuImage() default {};

    String[] menuTabImage() default {};
}
