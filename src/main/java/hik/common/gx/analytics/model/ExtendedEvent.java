package hik.common.gx.analytics.model;

/**
 * Eight-column record: the six base columns followed by detail and source.
 */
public class ExtendedEvent extends EventRecord {
    private String detail;
    private String source;

    public String toString() {
        return super.toString() + "," + nullToEmpty(this.detail) + "," + nullToEmpty(this.source);
    }
}
