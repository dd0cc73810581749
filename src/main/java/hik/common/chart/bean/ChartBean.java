/*
 * Mutable data holder describing one chart: the X-axis labels, the selected column by index and
 * label, the selected Y value and label, a percentage flag, the popup title, the two axis units,
 * and the series values keyed by name. It has no logic: each field is only read and written
 * through its own getter and setter. The fields are independent, so keeping the selected index and
 * selected label in step is left to the caller.
 */
package hik.common.chart.bean;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, so
 * reflection-based mapping can still find the fields.
 */
@Keep
public class ChartBean {

    /**
     * 横坐标(X轴) label列
     */
    private List<String> xAxisList;

    /**
     * 横坐标(X轴) 选中(对应List中位置)
     */
    private int verSignIndex = -1;

    /**
     * 横坐标(X轴) 选中Label
     */
    private String verSignLabel;

    /**
     * 纵坐标(Y轴) 选中value
     */
    private float horSignValue;

    /**
     * 纵坐标(Y轴) 选中label
     */
    private String horSignLabel;

    /**
     * 是否百分比数据
     */
    private boolean isPercentage;

    /**
     * 悬浮窗 标题
     */
    private String suspensionTitle;

    /**
     * 横坐标(X轴)单位
     */
    private String horUnit;

    /**
     * 纵坐标(Y轴)单位
     */
    private String verUnit;

    /**
     * 数据MAP
     */
    private Map<String, ItemValue> valueMap;

    public String getHorUnit() {
        return horUnit;
    }

    public void setHorUnit(String horUnit) {
        this.horUnit = horUnit;
    }

    public String getVerUnit() {
        return verUnit;
    }

    public void setVerUnit(String verUnit) {
        this.verUnit = verUnit;
    }

    public String getSuspensionTitle() {
        return suspensionTitle;
    }

    public void setSuspensionTitle(String suspensionTitle) {
        this.suspensionTitle = suspensionTitle;
    }

    public String getHorSignLabel() {
        return horSignLabel;
    }

    public void setHorSignLabel(String horSignLabel) {
        this.horSignLabel = horSignLabel;
    }

    public float getHorSignValue() {
        return horSignValue;
    }

    public void setHorSignValue(float horSignValue) {
        this.horSignValue = horSignValue;
    }

    public boolean isPercentage() {
        return isPercentage;
    }

    public void setPercentage(boolean percentage) {
        isPercentage = percentage;
    }

    /**
     * Returns -1 until a selection is set; LineCoordinate.drawHighlight draws nothing for an index
     * of -1.
     */
    public int getVerSignIndex() {
        return verSignIndex;
    }

    public void setVerSignIndex(int verSignIndex) {
        this.verSignIndex = verSignIndex;
    }

    public String getVerSignLabel() {
        return verSignLabel;
    }

    public void setVerSignLabel(String verSignLabel) {
        this.verSignLabel = verSignLabel;
    }

    public List<String> getxAxisList() {
        return xAxisList;
    }

    public void setxAxisList(List<String> xAxisList) {
        this.xAxisList = xAxisList;
    }

    public Map<String, ItemValue> getValueMap() {
        return valueMap;
    }

    /**
     * Stores the given map itself, not a copy, so later changes made by the caller to that map
     * show through this bean.
     */
    public void setValueMap(Map<String, ItemValue> valueMap) {
        this.valueMap = valueMap;
    }

}
