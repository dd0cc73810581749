/*
 * An AdapterView.OnItemClickListener wrapper that logs each item click. It then passes parent,
 * view, position and id unchanged to the tracking callback and then to the wrapped delegate.
 */
package hik.common.gx.analytics.listener;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

public class ItemClickListenerProxy implements AdapterView.OnItemClickListener {

    private AdapterView.OnItemClickListener delegate;

    private ClickCallbacks.ItemClickCallback callback;

    public ItemClickListenerProxy(AdapterView.OnItemClickListener delegate, ClickCallbacks.ItemClickCallback callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.v("OnItemClickListener", "---------------OnItemClickListenerProxy-------------");
        if (callback != null) {
            callback.onItemClick(parent, view, position, id);
        }

        // The delegate runs after the callback. If both are null, the click is only logged.
        if (delegate != null) {
            delegate.onItemClick(parent, view, position, id);
        }
    }
}
