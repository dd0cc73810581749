package hik.common.gx.analytics.model;

import hik.common.gx.analytics.util.CsvWriter;
import hik.common.gx.analytics.util.TimeFormat;

/**
 * Category "5" record for a named event. send stamps the current time as eventId, puts the given
 * id in value and queues the line through CsvWriter.
 */
public class SessionEvent extends EventRecord {
  public SessionEvent() {
    setCategory("5");
  }

  public void send(String eventId) {
    setEventId(TimeFormat.formatNow());
    setValue(eventId);
    CsvWriter.write(this);
  }

  public String toString() {
    return super.toString();
  }
}
