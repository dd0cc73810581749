/*
 * Carries the data for one pie chart: a percentage kept as text and the list of slices, where each
 * slice is a WorkTypeAttendanceDetail holding a name and an amount. Both fields are plain
 * properties with no checks, so either reads null until it is set.
 */
package hik.business.ebg.ccmphone.bean;

import androidx.annotation.Keep;

import hik.business.ebg.ccmphone.bean.response.WorkTypeAttendanceDetail;

import java.util.List;

/**
 * 饼图数据
 */
@Keep
public class EChartsPieBean {
    /**
     * 比值
     */
    private String           percent;
    /**
     * 数据
     */
    private List<WorkTypeAttendanceDetail> statusPieChart;

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public List<WorkTypeAttendanceDetail> getStatusPieChart() {
        return statusPieChart;
    }

    public void setStatusPieChart(List<WorkTypeAttendanceDetail> statusPieChart) {
        this.statusPieChart = statusPieChart;
    }
}
