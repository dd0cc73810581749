/*
 * Gson-mapped holder for a video linkage: the event and camera identifiers, a server code, decode,
 * record, stream and treaty settings, and picture links. Fields with @SerializedName map to keys
 * of the same name, and the rest map by field name. Only the treaty type getter adds behaviour,
 * substituting a default.
 */
package hik.common.bbg.tlnphone_net.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 视频联动的Linkage路径
 * */
public class LinkageVideoValue {

    @SerializedName("eventOriginalId")
    private String eventOriginalId;
    @SerializedName("cameraIndexCode")
    private String cameraIndexCode;
    @SerializedName("cameraName")
    private String cameraName;
    private String decodeTag;//": "server",
    /**
     * When an instance is built through the no-arg constructor and the key is absent, this stays
     * -1 instead of 0, which tells "not given" apart from a real 0, unlike streamType.
     */
    private int recordType = -1;//": 2,
    /**
     * Defaults to 0, so a missing value cannot be told apart from an explicit 0.
     */
    private int streamType;//": 0,
    private String treatyType;//": "0",
    @SerializedName("svrIndexCode")
    private String svrIndexCode;
    @SerializedName("picUrls")
    private List<String> picUrls;

    public String getCameraIndexCode() {
        return cameraIndexCode;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getDecodeTag() {
        return decodeTag;
    }

    public void setDecodeTag(String decodeTag) {
        this.decodeTag = decodeTag;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public String getTreatyType() {
        // Null and the empty string both read back as "0", so this getter never returns null; the
        // setter still stores "" as given, and it is only rewritten on reading.
        if (this.treatyType == null || "".equals(this.treatyType))
            return "0";
        return treatyType;
    }

    public void setTreatyType(String treatyType) {
        this.treatyType = treatyType;
    }

    public String getSvrIndexCode() {
        return svrIndexCode;
    }

    public void setSvrIndexCode(String svrIndexCode) {
        this.svrIndexCode = svrIndexCode;
    }

    /**
     * Returns the list reference held in the field, or null if nothing was ever set.
     */
    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public String getEventOriginalId() {
        return eventOriginalId;
    }

    public void setEventOriginalId(String eventOriginalId) {
        this.eventOriginalId = eventOriginalId;
    }
}
