package hik.common.hui.calendar.data;

/**
 * Calendar fields the calendar adds to those of {@link java.util.Calendar}.
 */
public class CanendarField {

    /**
     * A quarter: three months from January, April, July or October.
     */
    public static final int SEASON = 100;
}
