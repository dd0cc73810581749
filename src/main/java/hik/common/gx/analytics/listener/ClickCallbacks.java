/*
 * Callback types that the click proxies call before the wrapped listener, one for view clicks and
 * one for adapter item clicks.
 */
package hik.common.gx.analytics.listener;

import android.view.View;
import android.widget.AdapterView;

public class ClickCallbacks {
    public interface ItemClickCallback {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface ViewClickCallback {
        void onClick(View view);
    }
}
