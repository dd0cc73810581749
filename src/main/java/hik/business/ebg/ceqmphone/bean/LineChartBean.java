/*
 * Describes one line chart: labels for the x axis, a unit string, and a list of named series, each
 * with its own values, colour, and a single mark value with its own colour and label position. Two
 * display flags travel with it; nothing here computes anything, so every layout choice is left to
 * whoever reads the bean.
 */
package hik.business.ebg.ceqmphone.bean;

import java.util.List;

public class LineChartBean {
    private List<String> xValue;
    private String unit;
    private List<Ydata> yValue;
    /**
     * Starts true, so the mark area is shown unless a caller turns it off; isShowYAxis starts
     * false.
     */
    private boolean isShowMarkArea = true;
    private boolean isShowYAxis;

    public List<String> getxValue() {
        return xValue;
    }

    public void setxValue(List<String> xValue) {
        this.xValue = xValue;
    }

    public List<Ydata> getyValue() {
        return yValue;
    }

    public void setyValue(List<Ydata> yValue) {
        this.yValue = yValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isShowMarkArea() {
        return isShowMarkArea;
    }

    public void setShowMarkArea(boolean showMarkArea) {
        isShowMarkArea = showMarkArea;
    }

    public boolean isShowYAxis() {
        return isShowYAxis;
    }

    public void setShowYAxis(boolean showYAxis) {
        isShowYAxis = showYAxis;
    }

    public static class Ydata {
        private String name;
        private List<Double> data;
        private String color;
        private String markColor;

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

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getMarkColor() {
            return markColor;
        }

        public void setMarkColor(String markColor) {
            this.markColor = markColor;
        }


        /**
         * A primitive double, so markNum is 0.0 until set and can never be null, unlike the boxed
         * values in data.
         */
        private double markNum;
        /**
         * Default label position kept when a caller never sets one.
         */
        private String markPosition = "insideBottomRight";

        public double getMarkNum() {
            return markNum;
        }

        public void setMarkNum(double markNum) {
            this.markNum = markNum;
        }

        public String getMarkPosition() {
            return markPosition;
        }

        public void setMarkPosition(String markPosition) {
            this.markPosition = markPosition;
        }
    }

}
