package hik.common.isms.upmservice.bean;

/** How a user logs in: user type (0 = salted hash, 1 = RSA) and the RSA public key. */
public class UserAttr {
    private String publicKey;
    private int userType;

    /**
     * Base64 X.509 key, in the form rsaEncryptBase64 takes.
     */
    public String getPublicKey() {
        return publicKey;
    }

    public int getUserType() {
        return userType;
    }
}
