package hik.business.ebg.ccmphone.bean.response;

/**
 * One row of a name and a value.
 */
public class NameValueBean {
    private String name;
    /**
     * Kept as text even when it is a number; nothing here parses it.
     */
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
