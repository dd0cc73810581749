/*
 * A runtime-retained method marker. Its permissions element has no default, so each use must list
 * the permissions that are checked before the method runs.
 */
package hik.business.ebg.patrolphone.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法执行前需要的运行时权限（由 PermissionAspect 申请）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequirePermission {
    String[] permissions();
}
