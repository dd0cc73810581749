/*
 * Holds one shared instance, returned by aspectOf, and declares no advice of its own.
 */
package hik.business.ebg.patrolphone.common.aspect;

/**
 * 加载框切面：织入后的方法按 ShowLoading 注解显示/关闭加载框（逻辑已织入各页面）
 */
public class LoadViewAspect {
    private static final LoadViewAspect INSTANCE = new LoadViewAspect();

    public static LoadViewAspect aspectOf() {
        return INSTANCE;
    }
}
