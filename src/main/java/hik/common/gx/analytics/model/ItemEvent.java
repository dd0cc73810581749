package hik.common.gx.analytics.model;

/**
 * general event, detail, source field
 */
public class ItemEvent extends EventRecord {
  private String detail;
  private String source;

  /**
   * Eight columns: the six base ones, then detail and source.
   */
  public String toString() {
    return super.toString()
        + ","
        + nullToEmpty(detail)
        + ","
        + nullToEmpty(source);
  }
}
