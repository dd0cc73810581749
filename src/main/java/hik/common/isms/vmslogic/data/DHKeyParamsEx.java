/*
 * Pairs an encryption token with the private key, public key, p and g copied from an existing
 * DHKeyParams.
 */
package hik.common.isms.vmslogic.data;

import hik.common.isms.security.DHKeyParams;

public class DHKeyParamsEx extends DHKeyParams {
    public String encryptToken;

    /**
     * Throws NullPointerException when dhKeyParams is null.
     */
    public DHKeyParamsEx(String encryptToken, DHKeyParams dhKeyParams) {
        this.encryptToken = encryptToken;
        this.privateKey = dhKeyParams.privateKey;
        this.publicKey = dhKeyParams.publicKey;
        this.p = dhKeyParams.p;
        this.g = dhKeyParams.g;
    }
}
