/*
 * Describes one ring chart: a title, a total, a list of named values and two further lists. Every
 * setter returns this, so a bean can be filled in one chained expression, e.g. new
 * EChartsCircularBean().setTitleName(t).setTotalData(12). Both this class and ArrayData implement
 * Serializable, so the whole bean can be passed as one serialized value, as long as the lists it
 * holds are serializable too.
 */
package hik.business.ebg.ccmphone.bean.response;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 环形饼图数据
 */
@Keep
public class EChartsCircularBean implements Serializable {

    /**
     * 饼图配置数据
     */
    private List<ArrayData> arrayData;

    /**
     * 内溢出显示内容
     */
    private List<String> nameData;

    /**
     * 颜色数据
     */
    private List<Integer> valueData;

    /**
     * 总数量
     */
    private int    totalData;

    /**
     * 标题名称
     */
    private String titleName;

    public List<ArrayData> getArrayData() {
        return arrayData;
    }

    public EChartsCircularBean setArrayData(List<ArrayData> arrayData) {
        this.arrayData = arrayData;
        return this;
    }

    public List<String> getNameData() {
        return nameData;
    }

    public EChartsCircularBean setNameData(List<String> nameData) {
        this.nameData = nameData;
        return this;
    }

    public List<Integer> getValueData() {
        return valueData;
    }

    public EChartsCircularBean setValueData(List<Integer> valueData) {
        this.valueData = valueData;
        return this;
    }

    public int getTotalData() {
        return totalData;
    }

    /**
     * No code here sums the arrayData values into totalData; the field holds whatever number the
     * caller sets.
     */
    public EChartsCircularBean setTotalData(int totalData) {
        this.totalData = totalData;
        return this;
    }

    public String getTitleName() {
        return titleName;
    }

    public EChartsCircularBean setTitleName(String titleName) {
        this.titleName = titleName;
        return this;
    }

    /**
     * 单个环形饼图数据
     */
    @Keep
    public static class ArrayData implements Serializable {


        /**
         * 数据名
         */
        private String name;

        /**
         * 数据量
         */
        private int value;


        public String getName() {
            return name;
        }

        /**
         * Returns this like the outer setters, so an entry can be built as new
         * ArrayData().setName(n).setValue(3).
         */
        public ArrayData setName(String name) {
            this.name = name;
            return this;
        }

        public int getValue() {
            return value;
        }

        public ArrayData setValue(int value) {
            this.value = value;
            return this;
        }
    }


}
