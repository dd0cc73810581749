/*
 * Moves a PageEvent through its steps. startPage and stopPage fill in fields, and finishPage
 * stamps the event, queues its CSV line and clears it for reuse. Every method ignores a null
 * event.
 */
package hik.common.gx.analytics.hook.tracker;

import hik.common.gx.analytics.model.PageEvent;
import hik.common.gx.analytics.util.CsvWriter;
import hik.common.gx.analytics.util.StringUtil;

public class PageTracker {
  public static void startPage(PageEvent pageEvent, String action, String value) {
    if (pageEvent != null) {
      pageEvent.startPage(action, value);
      // This reads the action of the shared Analytics page event. When pageEvent is that shared
      // instance, it copies the action that was just set.
      pageEvent.capturePrevious();
    }
  }

  public static void stopPage(PageEvent pageEvent, String action, String value) {
    if (pageEvent != null) pageEvent.stopPage(action, value);
  }

  public static void finishPage(PageEvent pageEvent, String value1, String extra) {
    if (pageEvent == null || StringUtil.isEmpty(value1)) return;

    pageEvent.resumePage(value1, extra);
    // write renders the line before returning, so the reset that follows does not change the
    // queued text.
    CsvWriter.write(pageEvent);
    pageEvent.reset();
  }
}
