/*
 * Runs an annotated method once every permission listed on its RequirePermission is granted. If
 * they are already granted it proceeds at once; otherwise it requests them and proceeds from the
 * grant callback. A denial only shows a short toast, so the method does not run for that call.
 */
package hik.business.ebg.patrolphone.common.aspect;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.List;

import hik.business.ebg.patrolphone.common.annotation.RequirePermission;

/**
 * 权限切面：注解要求的权限都已授予时执行方法，否则先申请，授予后再执行
 */
public class PermissionAspect {
    private static final PermissionAspect INSTANCE = new PermissionAspect();

    public static PermissionAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * The joinPoint is final because the grant callback can fire later, after request has
     * returned.
     */
    public void requestPermission(final ProceedingJoinPoint joinPoint, RequirePermission permission) {
        String[] permissions = permission.permissions();
        if (PermissionUtils.isGranted(permissions)) {
            proceed(joinPoint);
            return;
        }
        PermissionUtils.permission(permissions).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                proceed(joinPoint);
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                ToastUtils.showShort("缺少权限");
            }
        }).request();
    }

    /**
     * Any Throwable from the intercepted method, checked or not, is rethrown wrapped in
     * IllegalStateException, because the callbacks here cannot declare throws.
     */
    private static void proceed(ProceedingJoinPoint joinPoint) {
        try {
            joinPoint.proceed();
        } catch (Throwable throwable) {
            throw new IllegalStateException(throwable);
        }
    }
}
