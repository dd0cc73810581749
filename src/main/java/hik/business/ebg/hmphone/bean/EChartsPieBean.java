/*
 * Plain holder pairing a percent text with a list of WearInfoResponse.StatusPieChartBean pie
 * slices. Its getters and setters do no checks, so either field may be null until set.
 */
package hik.business.ebg.hmphone.bean;

import hik.business.ebg.hmphone.bean.response.WearInfoResponse;

import java.util.List;

public class EChartsPieBean {
    private String                                percent;
    private List<WearInfoResponse.StatusPieChartBean> statusPieChart;

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public List<WearInfoResponse.StatusPieChartBean> getStatusPieChart() {
        return statusPieChart;
    }

    public void setStatusPieChart(List<WearInfoResponse.StatusPieChartBean> statusPieChart) {
        this.statusPieChart = statusPieChart;
    }
}
