package hik.common.gx.analytics.sender;

import hik.common.gx.analytics.model.SessionEvent;
import hik.common.gx.analytics.util.StringUtil;

/**
 * Builds a new SessionEvent for each event id and sends it. Null or empty ids are dropped here, as
 * they are in Analytics.trackEvent.
 */
public class EventSender {
  public static void send(String eventID) {
    if (StringUtil.isEmpty(eventID)) return;

    SessionEvent event = new SessionEvent();
    event.send(eventID);
  }
}
