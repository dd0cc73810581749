/*
 * Models menu groups, each with a name and menu items marked by a showHome flag, and answers
 * lookups over them. The key lists keep group order, then item order inside each group. The
 * lookups by key scan groups in order and stop at the first match, so a key repeated across groups
 * resolves to its first group. Every group reached must have a non-null menuItem list.
 */
package hik.business.bbg.appportal.config;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class GroupConfig {
    /**
     * Starts empty rather than null, so the methods below iterate safely over a fresh instance.
     */
    public List<Group> list = new ArrayList<>();

    @Keep
    public static class Group {
        private String groupName;
        private List<MenuItemBean> menuItem;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<MenuItemBean> getMenuItem() {
            return menuItem;
        }

        public void setMenuItem(List<MenuItemBean> menuItem) {
            this.menuItem = menuItem;
        }

        @Keep
        public static class MenuItemBean {
            private String menuKey;
            private boolean showHome;

            public String getMenuKey() {
                return menuKey;
            }

            public void setMenuKey(String menuKey) {
                this.menuKey = menuKey;
            }

            public boolean isShowHome() {
                return showHome;
            }

            public void setShowHome(boolean showHome) {
                this.showHome = showHome;
            }
        }
    }


    /**
     * 获得常用的key
     */
    public List<String> getFrequentlyKey() {
        // For example, groups A{x:true, y:false} and B{z:true} give [x, z]; a key listed twice
        // with showHome true appears twice.
        List<String> key = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<Group.MenuItemBean> itemBeans = list.get(i)
                    .getMenuItem();
            for (int j = 0; j < itemBeans.size(); j++) {
                if (itemBeans.get(j).showHome) {
                    key.add(itemBeans.get(j).menuKey);
                }
            }
        }
        return key;
    }

    /**
     * This is the complement of getFrequentlyKey; for the same example it returns [y].
     */
    public List<String> getNotFrequentlyKey() {
        List<String> key = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<Group.MenuItemBean> itemBeans = list.get(i)
                    .getMenuItem();
            for (int j = 0; j < itemBeans.size(); j++) {
                if (!itemBeans.get(j).showHome) {
                    key.add(itemBeans.get(j).menuKey);
                }
            }
        }
        return key;
    }

    /**
     * Returns the keys of the given group only, in its item order.
     */
    public List<String> getKeyByGroup(Group group) {
        List<String> key = new ArrayList<>();
        for (GroupConfig.Group.MenuItemBean itemBean : group.getMenuItem()) {
            key.add(itemBean.menuKey);
        }
        return key;
    }

    /**
     * Key must be non-null because equals is called on it; a key found in no group gets the fixed
     * fallback name.
     */
    public String getGroupName(String key) {
        for (int i = 0; i < list.size(); i++) {
            List<Group.MenuItemBean> itemBeans = list.get(i)
                    .getMenuItem();
            for (GroupConfig.Group.MenuItemBean itemBean : itemBeans) {
                if (key.equals(itemBean.menuKey)) {
                    return list.get(i)
                            .getGroupName();
                }
            }
        }
        return "未分组";
    }

    /**
     * A key that is not found returns false, the same answer as a key that is found with showHome
     * false.
     */
    public boolean getShowHome(String key) {
        for (int i = 0; i < list.size(); i++) {
            List<Group.MenuItemBean> itemBeans = list.get(i)
                    .getMenuItem();
            for (GroupConfig.Group.MenuItemBean itemBean : itemBeans) {
                if (key.equals(itemBean.menuKey)) {
                    return itemBean.showHome;
                }
            }
        }
        return false;
    }
}
