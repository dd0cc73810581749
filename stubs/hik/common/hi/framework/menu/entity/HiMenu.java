/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.menu.entity;

/** A menu of a module, as HiMenuManager lists it. */
public class HiMenu {
    private final String key;
    private final String moduleName;
    private final String modulePackage;
    private final String image;
    private final String tabImage;

    public HiMenu(String key, String moduleName, String modulePackage, String image, String tabImage) {
        this.key = key;
        this.moduleName = moduleName;
        this.modulePackage = modulePackage;
        this.image = image;
        this.tabImage = tabImage;
    }

    public String getKey() {
        return key;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModulePackage() {
        return modulePackage;
    }

    public String getImage() {
        return image;
    }

    public String getTabImage() {
        return tabImage;
    }
}
