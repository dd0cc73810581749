/*
 * Holds a construction unit's uuid and name, filled and read through plain setters and getters
 * with no checks.
 */
package hik.business.ebg.ccmphone.bean.response;

/**
 * A construction unit of a site.
 */
public class ConstructionUnitBean {
    private String uuid;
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
