/*
 * Mutable settings the push code reads to open a channel. Every field keeps its Java default
 * (null, false or 0) until set, and nothing here checks which fields a given channel needs.
 */
package hik.common.hi.core.function.msg.entity;

/**
 * How to open the push: the channel, the message service address (websocket) and, for a vendor
 * channel, the app's keys and the device token.
 */
public class HiPushAttribute {
    private HiPushType pushType;
    private String pushUrl;
    private String appId;
    private String appKey;
    private String secretKey;
    private String deviceToken;
    /**
     * mipush and miActivity are stored apart from pushType; this class does not tie them to it.
     */
    private boolean mipush;
    private String miActivity;
    /**
     * This class fixes no unit for the value, and it is 0 until set.
     */
    private int timeOut;

    public HiPushType getPushType() {
        return pushType;
    }

    public void setPushType(HiPushType pushType) {
        this.pushType = pushType;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public boolean isMipush() {
        return mipush;
    }

    public void setMipush(boolean mipush) {
        this.mipush = mipush;
    }

    public String getMiActivity() {
        return miActivity;
    }

    public void setMiActivity(String miActivity) {
        this.miActivity = miActivity;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
