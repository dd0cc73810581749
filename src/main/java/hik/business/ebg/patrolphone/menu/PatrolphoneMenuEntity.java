/*
 * Mutable holder for one menu configuration entry with five fields and plain getters and setters.
 * It checks nothing, so unset strings stay null and unset ints stay 0.
 */
package hik.business.ebg.patrolphone.menu;

/**
 * 巡检菜单配置
 */
public class PatrolphoneMenuEntity {
    private String key;
    private String appId;
    private int mode;
    private int location;
    private String executor;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public String getExecutor() {
        return executor;
    }

    public void setExecutor(String executor) {
        this.executor = executor;
    }
}
