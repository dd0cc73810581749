package hik.business.ebg.hmphone.bean;

import java.util.List;

/**
 * Data of a line chart: x values and one series per name.
 */
public class EchartsLineBean {
    private List<String> xValue;
    private List<YValueBean> yValue;

    public List<String> getXValue() {
        return xValue;
    }

    public void setXValue(List<String> xValue) {
        this.xValue = xValue;
    }

    public List<YValueBean> getYValue() {
        return yValue;
    }

    public void setYValue(List<YValueBean> yValue) {
        this.yValue = yValue;
    }

    public static class YValueBean {
        private String name;
        private List<Double> data;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Double> getData() {
            return data;
        }

        public void setData(List<Double> data) {
            this.data = data;
        }

    }
}
