/*
 * Holds a trend chart as one shared list of x-axis labels and a list of named rows, each row with
 * its own y values stored as strings.
 */
package hik.business.ebg.hmphone.bean.response;

import java.util.List;

/**
 * Wear rate over time, one row per series.
 */
public class WearTrendResponse {
    /**
     * Nothing here checks that each row's yValueList has the same length as xValue, so a chart
     * reading both by index depends on the sender matching them.
     */
    private List<String> xValue;
    private List<RowsBean> rows;

    public List<String> getXValue() {
        return xValue;
    }

    public void setXValue(List<String> xValue) {
        this.xValue = xValue;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String name;
        private List<String> yValueList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getYValueList() {
            return yValueList;
        }

        public void setYValueList(List<String> yValueList) {
            this.yValueList = yValueList;
        }

    }
}
