/*
 * One key/value pair of a service's settings, filled by Gson from "key" and "value"; services and
 * nodes hold lists of these, and either field may be null.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

/** One key/value setting of a platform service. */
public class HiServiceConfig {
    @SerializedName("key")
    private String mKey;
    @SerializedName("value")
    private String mValue;

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }
}
