/*
 * Holds four String outputs of a key negotiation: public key, token, session identifier and
 * encrypted data key. Each is null until set, and the class stores them unchanged without doing
 * any cryptographic work itself.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * 数据密钥协商结果
 */
public class NegotiateResult {
    private String publicKey;
    private String token;
    private String negotiateSecuSID;
    /**
     * encryptDataKey is kept in the form it was set; nothing here decrypts it.
     */
    private String encryptDataKey;

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNegotiateSecuSID() {
        return negotiateSecuSID;
    }

    public void setNegotiateSecuSID(String negotiateSecuSID) {
        this.negotiateSecuSID = negotiateSecuSID;
    }

    public String getEncryptDataKey() {
        return encryptDataKey;
    }

    public void setEncryptDataKey(String encryptDataKey) {
        this.encryptDataKey = encryptDataKey;
    }
}
