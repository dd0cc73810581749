package hik.common.chart.bean;

import android.graphics.PointF;

import java.util.List;

/**
 * One series of a coordinate chart: its colour ("#RRGGBB") and one value per X-axis label.
 */
public class ItemValue {

    /**
     * colour and valueList are fixed after construction; the list is stored as given, not copied.
     */
    private final String color;
    private final List<Double> valueList;
    /**
     * null until a chart sets it.
     */
    private List<PointF> pointList;

    public ItemValue(String color, List<Double> valueList) {
        this.color = color;
        this.valueList = valueList;
    }

    public String getColor() {
        return color;
    }

    public List<Double> getValueList() {
        return valueList;
    }

    /** Screen points of the series, kept by charts that hit-test their shapes. */
    public List<PointF> getPointList() {
        return pointList;
    }

    public void setPointList(List<PointF> pointList) {
        this.pointList = pointList;
    }
}
