/*
 * Gson-mapped product entry of the kind HiCoreServerClient.queryProducts returns: id, version and
 * release scope, each null when its key is missing from the JSON.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

/** A product installed on the platform; releaseScope is "overseas" or "domestic". */
public class HiProductInfo {
    @SerializedName("productId")
    private String mProductId;
    @SerializedName("productVersion")
    private String mProductVersion;
    /**
     * Kept as a plain string; this class does not check it against the two values named above.
     */
    @SerializedName("releaseScope")
    private String mReleaseScope;

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        this.mProductId = productId;
    }

    public String getProductVersion() {
        return mProductVersion;
    }

    public void setProductVersion(String productVersion) {
        this.mProductVersion = productVersion;
    }

    public String getReleaseScope() {
        return mReleaseScope;
    }

    public void setReleaseScope(String releaseScope) {
        this.mReleaseScope = releaseScope;
    }
}
