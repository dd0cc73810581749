/*
 * A plain holder of DH key parameters. Its public fields are unchecked and are filled either one
 * by one or all at once through the four-argument constructor.
 */
package hik.common.isms.security;

import androidx.annotation.Keep;

/**
 * DH 密钥参数：私钥编码、公钥（16 进制）、素数 p（16 进制）、生成元 g
 */
@Keep
public class DHKeyParams {
    public byte[] privateKey;
    public String publicKey;
    public String p;
    public String g;

    public DHKeyParams() {
    }

    public DHKeyParams(byte[] privateKey, String publicKey, String p, String g) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.p = p;
        this.g = g;
    }
}
