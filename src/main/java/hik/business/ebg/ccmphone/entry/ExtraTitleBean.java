package hik.business.ebg.ccmphone.entry;

/**
 * The site the home title bar shows.
 */
public class ExtraTitleBean {
    private String uuid;
    /**
     * Text for the title bar; uuid tells which site it is.
     */
    private String name;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
