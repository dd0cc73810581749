/*
 * Carries isEncrypt as an int flag, 0 until set, beside ezvizSafeWatchKey as a nullable String.
 * The class never reads isEncrypt to decide anything about the key.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * 萤石设备验证码
 */
public class EzvizValidateCode {
    private int isEncrypt;
    private String ezvizSafeWatchKey;

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public String getEzvizSafeWatchKey() {
        return ezvizSafeWatchKey;
    }

    public void setEzvizSafeWatchKey(String ezvizSafeWatchKey) {
        this.ezvizSafeWatchKey = ezvizSafeWatchKey;
    }
}
