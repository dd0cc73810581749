package hik.common.chart.bean;

/**
 * One series' value at one X position, as the legend, the highlight and the value panel show it.
 */
public class ItemChartBean {

    private final String label;
    private final double value;
    private final String color;
    /**
     * Series start enabled; label, value and colour are fixed once the object is built.
     */
    private boolean enable = true;

    public ItemChartBean(String label, double value, String color) {
        this.label = label;
        this.value = value;
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public double getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
