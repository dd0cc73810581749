/*
 * Carries a region ID together with bin data: an ID, a code, an NFC value and a message, each as a
 * plain string. It has no logic, and every field is null until a setter or a deserializer fills
 * it. @Keep stops code shrinking from stripping or renaming the members.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

@Keep
public class BindRegionResponse {
    private String regionId;
    private String binCode;
    private String binNfc;
    private String binMsg;
    private String binId;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getBinCode() {
        return binCode;
    }

    public void setBinCode(String binCode) {
        this.binCode = binCode;
    }

    public String getBinNfc() {
        return binNfc;
    }

    public void setBinNfc(String binNfc) {
        this.binNfc = binNfc;
    }

    public String getBinMsg() {
        return binMsg;
    }

    public void setBinMsg(String binMsg) {
        this.binMsg = binMsg;
    }

    public String getBinId() {
        return binId;
    }

    public void setBinId(String binId) {
        this.binId = binId;
    }
}
