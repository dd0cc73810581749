package hik.common.chart.coordinate;

import java.util.Map;

import hik.common.chart.bean.ItemValue;

/**
 * Where and at what scale the layers draw: filled by CoordinateChartView before each draw. Y is
 * measured upward from the X axis, so layers draw at negative y.
 */
public class AxisState {

    /** X of the first column's left edge. */
    public float startX;
    /** Width of one X-axis column. */
    public float itemWidth;
    /** Height of the plot area above the X axis. */
    public float chartHeight;
    /**
     * The values of the bottom and top lines, set by computeValueRange.
     */
    public double minValue;
    public double maxValue;
    /** Share of each series drawn, growing from 0 to 1 as the chart appears. */
    public float drawRatio = 1f;
    /**
     * As layoutAxis sets them, firstVisibleIndex is always 0 and visibleCount is at least 1.
     */
    public int firstVisibleIndex;
    public int visibleCount;
    public Map<String, ItemValue> valueMap;
}
