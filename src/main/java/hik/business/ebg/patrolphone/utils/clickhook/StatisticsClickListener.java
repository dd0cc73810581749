/*
 * Wraps a view's existing click listener so that each click runs that listener first and then
 * fires a RefreshCallback. This lets a click be counted without changing what the click does.
 */
package hik.business.ebg.patrolphone.utils.clickhook;

import android.view.View;

import hik.business.ebg.patrolphone.moduel.statistics.RefreshCallback;

/**
 * 针对view的点击事件进行反射，达到同时对view的点击的统计
 */
public class StatisticsClickListener implements View.OnClickListener{
    /**
     * The handler that was installed before wrapping; it may be null when the view had no listener
     * yet.
     */
    private View.OnClickListener originalListener;
    private RefreshCallback statistics;

    public StatisticsClickListener(View.OnClickListener originalListener,RefreshCallback statistics) {
        this.originalListener = originalListener;
        this.statistics = statistics;
    }

    @Override
    public void onClick(View v) {
        // Both references are null-checked, so a wrapper with either part missing still handles
        // clicks. The original action always runs before the statistics callback.
        if (null != originalListener) {
            originalListener.onClick(v);
        }
        if (null != statistics) {
            statistics.onResult();
        }
    }
}
