package hik.common.chart.bean;

import java.util.List;

/**
 * One series of a coordinate chart: its colour ("#RRGGBB") and one value per X-axis label.
 */
public class ItemValue {

    private final String color;
    private final List<Double> valueList;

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
}
