/*
 * Carries wearing figures: a total count, a wear-rate percentage, an online percentage and a list
 * of status slices, each slice holding a name, a count and a status code. Nothing is computed
 * here, and every value is returned exactly as it was set.
 */
package hik.business.ebg.hmphone.bean.response;

import java.util.List;

/**
 * Wearing figures of a site, unit or team.
 */
public class WearInfoResponse {
    /**
     * The total is held as a double even though it is a count, so printing it without formatting
     * gives a decimal form such as 12.0.
     */
    private double totalNum;
    /**
     * The percentages are strings, so they are shown as received and are not rounded or
     * range-checked here.
     */
    private PercentBean wearRate;
    private PercentBean onlinePieChart;
    private List<StatusPieChartBean> statusPieChart;

    public double getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(double totalNum) {
        this.totalNum = totalNum;
    }

    public PercentBean getWearRate() {
        return wearRate;
    }

    public void setWearRate(PercentBean wearRate) {
        this.wearRate = wearRate;
    }

    public PercentBean getOnlinePieChart() {
        return onlinePieChart;
    }

    public void setOnlinePieChart(PercentBean onlinePieChart) {
        this.onlinePieChart = onlinePieChart;
    }

    public List<StatusPieChartBean> getStatusPieChart() {
        return statusPieChart;
    }

    public void setStatusPieChart(List<StatusPieChartBean> statusPieChart) {
        this.statusPieChart = statusPieChart;
    }

    public static class PercentBean {
        private String percent;

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

    }

    public static class StatusPieChartBean {
        private String name;
        private int value;
        /**
         * The hat status is an int code kept beside the display name, and this class gives its
         * values no meaning of its own.
         */
        private int hatStatus;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getHatStatus() {
            return hatStatus;
        }

        public void setHatStatus(int hatStatus) {
            this.hatStatus = hatStatus;
        }

    }
}
