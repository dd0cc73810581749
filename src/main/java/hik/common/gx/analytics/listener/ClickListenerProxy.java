/*
 * A View.OnClickListener wrapper that logs each click, then runs the tracking callback and then
 * the wrapped delegate, skipping whichever is null.
 */
package hik.common.gx.analytics.listener;

import android.util.Log;
import android.view.View;

public class ClickListenerProxy implements View.OnClickListener {

    private View.OnClickListener delegate;
    private ClickCallbacks.ViewClickCallback callback;

    public ClickListenerProxy(View.OnClickListener delegate, ClickCallbacks.ViewClickCallback callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        Log.v("OnClickListenerProxy", "---------------OnClickListenerProxy-------------");
        // The callback runs first, so tracking has already recorded the click if the delegate then
        // throws.
        if (callback != null) {
            callback.onClick(v);
        }
        if (delegate != null) {
            delegate.onClick(v);
        }
    }

}
