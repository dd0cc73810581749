package hik.business.ebg.patrolphone.moduel.api.domain;

/**
 * 扩展表单字段
 */
public class PageJsonBean {
    private String name;
    private String label;
    private String type;
    private String defaultValue;
    private String dataSource;
    private int isShow;
    private int isEdit;
    private int isMustInput;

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

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public int getIsMustInput() {
        return isMustInput;
    }

    public void setIsMustInput(int isMustInput) {
        this.isMustInput = isMustInput;
    }
}
