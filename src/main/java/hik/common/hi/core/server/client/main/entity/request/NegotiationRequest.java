/*
 * Holds the client's half of a key negotiation, which HiCoreServiceApi.negotiationKey posts as its
 * body; Gson writes each field under the key in its annotation, such as "P" and "G" in capitals.
 * The class has only setters, so the values are written out and never read back here.
 */
package hik.common.hi.core.server.client.main.entity.request;

import com.google.gson.annotations.SerializedName;

/** Body of a key negotiation: the client's Diffie-Hellman values and supported AES modes. */
public class NegotiationRequest {
    @SerializedName("publicKey")
    private String publicKey;
    @SerializedName("P")
    private String p;
    @SerializedName("G")
    private String g;
    @SerializedName("AESSupports")
    private String aesSupports;
    @SerializedName("secuSID")
    private String secuSID;
    @SerializedName("curveType")
    private String curveType;

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setG(String g) {
        this.g = g;
    }

    public void setAESSupports(String aesSupports) {
        this.aesSupports = aesSupports;
    }

    public void setSecuSID(String secuSID) {
        this.secuSID = secuSID;
    }

    public void setCurveType(String curveType) {
        this.curveType = curveType;
    }
}
