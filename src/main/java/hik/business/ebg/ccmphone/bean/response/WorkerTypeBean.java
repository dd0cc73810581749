package hik.business.ebg.ccmphone.bean.response;

/**
 * A worker type from the data dictionary.
 */
public class WorkerTypeBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
