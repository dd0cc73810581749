package hik.common.isms.upmservice.bean;

/** Parameters to hash a password with: salt, one-time code and its id. */
public class EncryptParam {
    /**
     * No setters, so each field stays null or 0 unless filled from outside this class.
     */
    private String codeId;
    private int pwEncrypt;
    private String salt;
    private String vCode;

    public String getCodeId() {
        return codeId;
    }

    public int getPwEncrypt() {
        return pwEncrypt;
    }

    public String getSalt() {
        return salt;
    }

    public String getVCode() {
        return vCode;
    }
}
