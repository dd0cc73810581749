/*
 * Starts patrol pages from any Context, going through start so that a non-Activity context still
 * launches correctly.
 */
package hik.business.ebg.patrolphone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.moduel.bound.activity.BindActivity;
import hik.business.ebg.patrolphone.moduel.bound.activity.InspectObjListActivity;
import hik.business.ebg.patrolphone.moduel.inspection.activity.PlanDetailActivity;

/**
 * 页面跳转
 */
public final class JumpUtils {
    private JumpUtils() {
    }

    /**
     * 打开任务执行页，intent 中已带好参数
     */
    public static void gotoPlanDetailActivity(Context context, Intent intent) {
        // Only the target class is set here; every extra must already be on the caller's intent.
        intent.setClass(context, PlanDetailActivity.class);
        start(context, intent);
    }

    /**
     * 绑定：引擎 V1_4 起可绑定巡检对象和打卡区域（两个页签），更早的只绑定巡检对象
     */
    public static void gotoBindActivity(Context context, String menuKey) {
        // Engine versions are compared by their numeric value: V1_4 or later opens BindActivity,
        // anything earlier opens InspectObjListActivity. Both pages receive the menu key.
        Class<?> target = PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_4.getVersion()
                ? BindActivity.class : InspectObjListActivity.class;
        Intent intent = new Intent(context, target);
        intent.putExtra("menuKey", menuKey);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
