/*
 * Holds a line chart's data as parsed from the server: the x labels and a single named series. The
 * series values are strings, matched to the labels by position.
 */
package hik.business.ebg.hmphone.bean;

import java.util.List;

/**
 * Data of a line chart: x values and one series per name.
 */
public class EchartsLineBean {
    private List<String> xValue;
    /**
     * A single series object, not a list; each entry of its data is the y value at the same index
     * of xValue.
     */
    private YValueBean yValue;

    public List<String> getXValue() {
        return xValue;
    }

    public void setXValue(List<String> xValue) {
        this.xValue = xValue;
    }

    public YValueBean getYValue() {
        return yValue;
    }

    public void setYValue(YValueBean yValue) {
        this.yValue = yValue;
    }

    public static class YValueBean {
        private String name;
        private List<String> data;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getData() {
            return data;
        }

        public void setData(List<String> data) {
            this.data = data;
        }

    }
}
