/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.modulecompiler.info;

/** One menu of a module: key and drawable names of its image and tab image. */
public class MenuProxyInfo {
    private final String key;
    private final String image;
    private final String tabImage;

    public MenuProxyInfo(String key, String image, String tabImage) {
        this.key = key;
        this.image = image;
        this.tabImage = tabImage;
    }

    public String getKey() {
        return key;
    }

    public String getImage() {
        return image;
    }

    public String getTabImage() {
        return tabImage;
    }
}
