/*
 * Holds one AppInfo element parsed by Simple XML. Because strict = false, unknown child elements
 * are skipped, and because every field is required = false, an element missing from the response
 * leaves the field at its default: 0 for the ints and the empty string for the Strings.
 */
package hik.common.hi.core.function.version.distribution;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AppInfo", strict = false)
public class DistributionXmlAppInfo {
    @Element(name = "ID", required = false)
    public int id;

    @Element(name = "PackageName", required = false)
    public String packageName = "";

    @Element(name = "DisplayName", required = false)
    public String displayName = "";

    @Element(name = "Icon", required = false)
    public String icon = "";

    @Element(name = "VersionName", required = false)
    public String versionName = "";

    @Element(name = "VersionCode", required = false)
    public int versionCode;

    /**
     * The distribution delegate copies this into its stored download address, and its upgrade
     * method opens that address.
     */
    @Element(name = "Address", required = false)
    public String address = "";

    @Element(name = "PlugfileMD5", required = false)
    public String plugfileMD5 = "";

    @Element(name = "UpdateInfo", required = false)
    public String updateInfo = "";

    /**
     * Kept as raw text, unlike the int versionCode, so it is never parsed as a number here.
     */
    @Element(name = "minVersionCode", required = false)
    public String minVersionCode = "";

    @Element(name = "Desc", required = false)
    public String desc = "";

    @Element(name = "HelpUrl", required = false)
    public String helpUrl = "";

    @Element(name = "Exts", required = false)
    public String exts = "";
}
