/*
 * Describes one extension form field: a name and label, a type, a default value and three display
 * flags. For dictionary fields it also holds a DataSourceBean, whose DictSourceDataBean entries
 * are the name and code pairs offered as choices.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import java.util.List;

/**
 * 扩展表单字段：文本输入或字典下拉
 */
public class PageJsonBean {
    private String name;
    private String label;
    private String type;
    private String defaultValue;
    /**
     * Stays null unless set, so code that reads the options of a text field must check it first.
     */
    private DataSourceBean dataSource;
    /**
     * The flag accessors are named isIsShow, isIsEdit and isIsMustInput, which bean introspection
     * reads as properties named isShow, isEdit and isMustInput.
     */
    private boolean isShow;
    private boolean isEdit;
    /**
     * Like the other two flags, this defaults to false when it is never set.
     */
    private boolean isMustInput;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public DataSourceBean getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSourceBean dataSource) {
        this.dataSource = dataSource;
    }

    public boolean isIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isIsEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean isIsMustInput() {
        return isMustInput;
    }

    public void setIsMustInput(boolean isMustInput) {
        this.isMustInput = isMustInput;
    }

    public static class DataSourceBean {
        /**
         * Null until set; each entry is one selectable option given as a pair of strings.
         */
        private List<DictSourceDataBean> dictSourceData;

        public List<DictSourceDataBean> getDictSourceData() {
            return dictSourceData;
        }

        public void setDictSourceData(List<DictSourceDataBean> dictSourceData) {
            this.dictSourceData = dictSourceData;
        }
    }

    public static class DictSourceDataBean {
        private String dictName;
        private String dictCode;

        public String getDictName() {
            return dictName;
        }

        public void setDictName(String dictName) {
            this.dictName = dictName;
        }

        public String getDictCode() {
            return dictCode;
        }

        public void setDictCode(String dictCode) {
            this.dictCode = dictCode;
        }
    }
}
