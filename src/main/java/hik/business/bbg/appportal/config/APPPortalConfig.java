/*
 * Holds the portal configuration that AssetConfig parses with Gson from a bundled JSON asset: a
 * version number and one ConfigBean with titles, menus, login modes, home page content, and the QR
 * scan, login, logout and about sections. No class here has a @SerializedName annotation, so Gson
 * matches each JSON key to a field by its exact name. A key missing from the JSON leaves its field
 * at the Java default: null for objects and lists, false for booleans, 0 for the version. Callers
 * therefore go through AssetConfig's empty checks instead of assuming any field is present.
 */
package hik.business.bbg.appportal.config;

import androidx.annotation.Keep;

import hik.business.bbg.appportal.home.adapter.MulitMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keep stops the shrinker from removing or renaming these classes and fields; renamed fields would
 * no longer match the JSON keys Gson reads, and those values would silently stay unset.
 */
@Keep
public class APPPortalConfig {
    /**
     * Read straight from the top-level JSON key of the same name; stays 0 when the key is absent.
     */
    private int version;
    private ConfigBean config;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    /**
     * Every nested section below is its own Keep static class, so Gson can create each one
     * reflectively without an instance of the enclosing class.
     */
    @Keep
    public static class ConfigBean {
        private String personProvider;
        private String branchSign;
        private List<AddMineItem> addMineItem;
        private List<Menus> menuList;
        private String title;
        private OrganizationBean organization;
        private ScanQRCodeBean scanQRCode;
        private LoginEventBean loginEvent;
        private LogoutEventBean logoutEvent;
        private String appLocation;
        private List<String> loginMode;
        private List<String> homePageContent;
        private List<String> homeMenuContent;
        private About about;
        /**
         * A plain boolean, so a missing JSON key reads as false rather than null.
         */
        private boolean titleShowWhenSingle;
        /**
         * The field name, misspelling included, is the JSON key Gson expects; renaming it stops
         * this list from loading.
         */
        private List<MulitMenuBean> muliteMenu;//多页面的内容

        public String getPersonProvider() {
            return personProvider;
        }

        public void setPersonProvider(String personProvider) {
            this.personProvider = personProvider;
        }

        public String getBranchSign() {
            return branchSign;
        }

        public void setBranchSign(String branchSign) {
            this.branchSign = branchSign;
        }

        public List<AddMineItem> getAddMineItem() {
            return addMineItem;
        }

        public void setAddMineItem(List<AddMineItem> addMineItem) {
            this.addMineItem = addMineItem;
        }

        public List<Menus> getMenuList() {
            return menuList;
        }

        public void setMenuList(List<Menus> menuList) {
            this.menuList = menuList;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public OrganizationBean getOrganization() {
            return organization;
        }

        public void setOrganization(OrganizationBean organization) {
            this.organization = organization;
        }

        public ScanQRCodeBean getScanQRCode() {
            return scanQRCode;
        }

        public void setScanQRCode(ScanQRCodeBean scanQRCode) {
            this.scanQRCode = scanQRCode;
        }

        public LoginEventBean getLoginEvent() {
            return loginEvent;
        }

        public void setLoginEvent(LoginEventBean loginEvent) {
            this.loginEvent = loginEvent;
        }

        public LogoutEventBean getLogoutEvent() {
            return logoutEvent;
        }

        public void setLogoutEvent(LogoutEventBean logoutEvent) {
            this.logoutEvent = logoutEvent;
        }

        public String getAppLocation() {
            return appLocation;
        }

        public void setAppLocation(String appLocation) {
            this.appLocation = appLocation;
        }

        public void setLoginMode(List<String> loginMode) {
            this.loginMode = loginMode;
        }

        public List<String> getLoginMode() {
            return loginMode;
        }

        public List<String> getHomePageContent() {
            return homePageContent;
        }

        public void setHomePageContent(List<String> homePageContent) {
            this.homePageContent = homePageContent;
        }

        public List<String> getHomeMenuContent() {
            return homeMenuContent;
        }

        public void setHomeMenuContent(List<String> homeMenuContent) {
            this.homeMenuContent = homeMenuContent;
        }

        public About getAbout() {
            return about;
        }

        public void setAbout(About about) {
            this.about = about;
        }

        public boolean isTitleShowWhenSingle() {
            return titleShowWhenSingle;
        }

        public void setTitleShowWhenSingle(boolean titleShowWhenSingle) {
            this.titleShowWhenSingle = titleShowWhenSingle;
        }

        public List<MulitMenuBean> getMuliteMenu() {
            return muliteMenu;
        }

        public void setMuliteMenu(List<MulitMenuBean> muliteMenu) {
            this.muliteMenu = muliteMenu;
        }

        /**
         * Fields are public with no accessors, so Gson sets them directly and other code reads
         * them the same way; the JSON keys are menuKey and moduleName.
         */
        @Keep
        public static class AddMineItem {
            public String menuKey;
            public String moduleName;
        }

        /**
         * Like AddMineItem, this class has public fields and no accessors; each field's name is
         * its JSON key: text, key, tabImage and image.
         */
        @Keep
        public static class Menus {
            public String text;
            public String key;
            public String tabImage;
            public String image;

        }


        /**
         * Pairs a menu key with a visibility flag; visible defaults to false when the key is
         * absent.
         */
        @Keep
        public static class OrganizationBean {
            private String menuKey;
            private boolean visible;

            public String getMenuKey() {
                return menuKey;
            }

            public void setMenuKey(String menuKey) {
                this.menuKey = menuKey;
            }

            public boolean isVisible() {
                return visible;
            }

            public void setVisible(boolean visible) {
                this.visible = visible;
            }
        }

        /**
         * AssetConfig's isScanQRCodeVisible and isScanQRCodeAddress read the two flags here, and
         * isScanQRCodeEmpty checks only the module package list.
         */
        @Keep
        public static class ScanQRCodeBean {
            private String mode;
            private boolean visible;
            /**
             * A boolean flag read by AssetConfig.isScanQRCodeAddress; it is false when the JSON
             * omits it.
             */
            private boolean address;
            /**
             * Declared as ArrayList, not List, so Gson builds an ArrayList directly; an empty or
             * missing array makes isScanQRCodeEmpty return true.
             */
            private ArrayList<String> modulePackages;

            public String getMode() {
                return mode;
            }

            public void setMode(String mode) {
                this.mode = mode;
            }

            public boolean isVisible() {
                return visible;
            }

            public void setVisible(boolean visible) {
                this.visible = visible;
            }

            public boolean isAddress() {
                return address;
            }

            public void setAddress(boolean address) {
                this.address = address;
            }

            public ArrayList<String> getModulePackages() {
                return modulePackages;
            }

            public void setModulePackages(ArrayList<String> modulePackages) {
                this.modulePackages = modulePackages;
            }
        }

        /**
         * Has the same shape as LogoutEventBean, a mode string plus a package list, but is bound
         * to the loginEvent JSON key instead.
         */
        @Keep
        public static class LoginEventBean {
            private String mode;
            private List<String> modulePackages;

            public String getMode() {
                return mode;
            }

            public void setMode(String mode) {
                this.mode = mode;
            }

            public List<String> getModulePackages() {
                return modulePackages;
            }

            public void setModulePackages(List<String> modulePackages) {
                this.modulePackages = modulePackages;
            }
        }

        /**
         * Bound to the logoutEvent key; its fields match LoginEventBean's.
         */
        @Keep
        public static class LogoutEventBean {
            private String mode;
            private List<String> modulePackages;

            public String getMode() {
                return mode;
            }

            public void setMode(String mode) {
                this.mode = mode;
            }

            public List<String> getModulePackages() {
                return modulePackages;
            }

            public void setModulePackages(List<String> modulePackages) {
                this.modulePackages = modulePackages;
            }
        }

        /**
         * Holds only the about text; AssetConfig.isAboutDescEmpty treats null and empty the same.
         */
        @Keep
        public static class About {
            private String desc;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
