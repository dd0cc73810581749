/*
 * Reports whether data collection is switched on, as one boolean query.
 */
package hik.business.bbg.appportal.entry;

/**
 * 埋点开关查询
 */
public interface DataCollectSwitchListener {
    /**
     * The caller gets no explanation with the result, only on or off.
     */
    boolean isDataCollectSwitchOn();
}
