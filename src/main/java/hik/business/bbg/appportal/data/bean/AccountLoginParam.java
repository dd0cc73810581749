package hik.business.bbg.appportal.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the account login request; each field is written under the JSON key named in its
 * annotation, so renaming a field in Java keeps the wire format.
 */
public class AccountLoginParam {

    @SerializedName("codeId")
    String codeId;
    @SerializedName("salt")
    String salt;
    /**
     * The getter and setter are spelled getvCode and setvCode, keeping the lower-case v of the
     * field name.
     */
    @SerializedName("vCode")
    String vCode;
    @SerializedName("verifyCodeId")
    String verifyCodeId;
    /**
     * A field left null is skipped by a default Gson instance, so an unset image or code adds no
     * key to the request.
     */
    @SerializedName("base64Image")
    String base64Image;

    /**
     * gets the codeId
     *
     * @return the codeId
     */
    public String getCodeId() {
        return codeId;
    }

    /**
     * sets the codeId
     *
     * @param codeId the codeId to set
     */
    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    /**
     * gets the salt
     *
     * @return the salt
     */
    public String getSalt() {
        return salt;
    }

    /**
     * sets the salt
     *
     * @param salt the salt to set
     */
    public void setSalt(String salt) {
        this.salt = salt;
    }

    /**
     * gets the vCode
     *
     * @return the vCode
     */
    public String getvCode() {
        return vCode;
    }

    /**
     * sets the vCode
     *
     * @param vCode the vCode to set
     */
    public void setvCode(String vCode) {
        this.vCode = vCode;
    }

    /**
     * gets the verifyCodeId
     *
     * @return the verifyCodeId
     */
    public String getVerifyCodeId() {
        return verifyCodeId;
    }

    /**
     * sets the verifyCodeId
     *
     * @param verifyCodeId the verifyCodeId to set
     */
    public void setVerifyCodeId(String verifyCodeId) {
        this.verifyCodeId = verifyCodeId;
    }

    /**
     * @return the base64Image
     */
    public String getBase64Image() {
        return base64Image;
    }

    /**
     * @param base64Image the base64Image to set
     */
    public void setBase64Image(String base64Image) {
        this.base64Image = base64Image;
    }
}
