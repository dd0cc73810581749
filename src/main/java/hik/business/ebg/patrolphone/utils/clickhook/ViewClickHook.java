/*
 * Swaps a view's installed click listener for a StatisticsClickListener that wraps it, using
 * reflection on View's non-public listener holder. Afterwards each click runs the old handler and
 * then the given callback.
 */
package hik.business.ebg.patrolphone.utils.clickhook;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import hik.business.ebg.patrolphone.moduel.statistics.RefreshCallback;

public class ViewClickHook {

    /**
     * 为view设置点击监听的同时统计点击动作
     */
    public static void hookOnClickListener(View view, RefreshCallback callback) {

        try {
            // getListenerInfo is not public, so it is reached by reflection and made accessible
            // before it is invoked on the view.
            Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
            getListenerInfo.setAccessible(true);
            Object listenerInfo = getListenerInfo.invoke(view);
            Class<?> listenerInfoClz = Class.forName("android.view.View$ListenerInfo");
            Field mOnClickListener = listenerInfoClz.getDeclaredField("mOnClickListener");
            mOnClickListener.setAccessible(true);
            // The value read here is whatever setOnClickListener last stored, possibly null.
            // Hooking the same view twice wraps the wrapper, so the callback then fires twice per
            // click.
            View.OnClickListener originalListener = (View.OnClickListener) mOnClickListener.get(listenerInfo);
            mOnClickListener.set(listenerInfo, new StatisticsClickListener(originalListener, callback));
        } catch (Exception e) {
            Log.e("hookOnClickListener", "hook clickListener failed!", e);
        }
    }

}
