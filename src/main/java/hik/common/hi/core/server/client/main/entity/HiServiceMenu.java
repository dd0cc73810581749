/*
 * Holds one menu entry as Gson maps it from server JSON. Each field is bound to a fixed JSON key
 * through @SerializedName, so Java field names can change without affecting the wire format. There
 * is no logic: getters and setters read and write the fields directly with no validation. Fields
 * whose keys are absent from the JSON keep Java defaults, which is null for strings and 0 for the
 * two int fields.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

public class HiServiceMenu
{
    /**
     * The annotation value, not the field name, is the JSON key; changing a key here breaks
     * parsing of existing server payloads and changes what Gson writes.
     */
    @SerializedName("category")
    private String mCategory;
    @SerializedName("componentId")
    private String mComponentId;
    @SerializedName("componentMenuId")
    private String mComponentMenuId;
    @SerializedName("componentVersion")
    private String mComponentVersion;
    @SerializedName("desc")
    private String mDesc;
    /**
     * Unlike its neighbours this field has no m prefix, which does not matter to Gson because the
     * key comes from the annotation.
     */
    @SerializedName("frameworkId")
    private String frameworkId;
    @SerializedName("icon")
    private String mIcon;
    @SerializedName("menuId")
    private String mMenuId;
    @SerializedName("name")
    private String mName;
    /**
     * Read as a JSON number; a missing key leaves 0, and a non-numeric value such as a quoted word
     * makes Gson's parse fail instead of being stored.
     */
    @SerializedName("openType")
    private int mOpenType;
    @SerializedName("parentId")
    private String mParentId;
    @SerializedName("permissionCode")
    private String mPermissionCode;
    @SerializedName("script")
    private String mScript;
    @SerializedName("serviceType")
    private String mServiceType;
    @SerializedName("styleId")
    private String mStyleId;
    /**
     * Same int handling as mOpenType: absent means 0, so a stored 0 cannot be told apart from a
     * missing key.
     */
    @SerializedName("type")
    private int mType;
    @SerializedName("url")
    private String mUrl;

    /**
     * Getters return the stored reference as is, possibly null, so callers must null-check the
     * string fields before use.
     */
    public String getCategory()
    {
        return mCategory;
    }

    /**
     * Setters accept null; Gson's default serialization then omits that key rather than writing a
     * null.
     */
    public void setCategory(String pCategory)
    {
        mCategory = pCategory;
    }

    public String getComponentId()
    {
        return mComponentId;
    }

    public void setComponentId(String pComponentId)
    {
        mComponentId = pComponentId;
    }

    public String getComponentMenuId()
    {
        return mComponentMenuId;
    }

    public void setComponentMenuId(String pComponentMenuId)
    {
        mComponentMenuId = pComponentMenuId;
    }

    public String getComponentVersion()
    {
        return mComponentVersion;
    }

    public void setComponentVersion(String pComponentVersion)
    {
        mComponentVersion = pComponentVersion;
    }

    public String getDesc()
    {
        return mDesc;
    }

    public void setDesc(String pDesc)
    {
        mDesc = pDesc;
    }

    public String getFrameworkId()
    {
        return frameworkId;
    }

    public void setFrameworkId(String pFrameworkId)
    {
        frameworkId = pFrameworkId;
    }

    public String getIcon()
    {
        return mIcon;
    }

    public void setIcon(String pIcon)
    {
        mIcon = pIcon;
    }

    public String getMenuId()
    {
        return mMenuId;
    }

    public void setMenuId(String pMenuId)
    {
        mMenuId = pMenuId;
    }

    public String getName()
    {
        return mName;
    }

    public void setName(String pName)
    {
        mName = pName;
    }

    public int getOpenType()
    {
        return mOpenType;
    }

    public void setOpenType(int pOpenType)
    {
        mOpenType = pOpenType;
    }

    public String getParentId()
    {
        return mParentId;
    }

    public void setParentId(String pParentId)
    {
        mParentId = pParentId;
    }

    public String getPermissionCode()
    {
        return mPermissionCode;
    }

    public void setPermissionCode(String pPermissionCode)
    {
        mPermissionCode = pPermissionCode;
    }

    public String getScript()
    {
        return mScript;
    }

    public void setScript(String pScript)
    {
        mScript = pScript;
    }

    public String getServiceType()
    {
        return mServiceType;
    }

    public void setServiceType(String pServiceType)
    {
        mServiceType = pServiceType;
    }

    public String getStyleId()
    {
        return mStyleId;
    }

    public void setStyleId(String pStyleId)
    {
        mStyleId = pStyleId;
    }

    public int getType()
    {
        return mType;
    }

    public void setType(int pType)
    {
        mType = pType;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public void setUrl(String pUrl)
    {
        mUrl = pUrl;
    }
}
