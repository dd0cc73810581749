/*
 * Supplies the callbacks that the listener proxies invoke. Each click or item click turns the
 * touched view into a ViewEvent and passes it to CsvWriter for a background append. Null views are
 * dropped before any event is built.
 */
package hik.common.gx.analytics.hook.listener;

import android.view.View;
import android.widget.AdapterView;

import hik.common.gx.analytics.listener.ClickCallbacks;
import hik.common.gx.analytics.listener.ListenerSet;
import hik.common.gx.analytics.model.ViewEvent;
import hik.common.gx.analytics.util.CsvWriter;

public class ClickBinder {
  public static ListenerSet.Builder createBinder() {
    ListenerSet.Builder builder = new ListenerSet.Builder();
    builder.setClickCallback(new ClickCallbacks.ViewClickCallback() {
      public void onClick(View v) {
        ClickBinder.trackClick(v);
      }
    }).setItemClickCallback(new ClickCallbacks.ItemClickCallback() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClickBinder.trackItemClick(parent, view, position, id);
      }
    });
    // The builder is returned unbuilt, so the caller can still change it before building the
    // ListenerSet.
    return builder;
  }

  public static void trackClick(View v) {
    if (v == null) return;
    ViewEvent event = ViewEvent.forClick(v);
    CsvWriter.write(event);
  }

  public static void trackItemClick(AdapterView<?> parent, View view, int position, long id) {
    // parent, position and id are not recorded. Only the clicked row view is described, with the
    // event name onItemClick.
    if (view == null) return;
    ViewEvent event = ViewEvent.forItemClick(view);
    CsvWriter.write(event);
  }
}
