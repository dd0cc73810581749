package hik.common.isms.upmservice.bean;

import java.util.List;

/** The menu keys the platform grants a user. */
public class PlatformMenusList {
    private List<String> menus;

    /**
     * Returns the stored list itself; null when none was set.
     */
    public List<String> getMenus() {
        return menus;
    }
}
