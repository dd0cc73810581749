/*
 * Stand-in for the framework's encryption library (hik.common.hi.encryption.EncryptionUtil):
 * the ECDH key exchange its one caller (hik.common.isms.security.DHUtils) uses, done with the
 * JDK's EC key agreement on curve secp256r1. Keys travel as Base64 of their X.509 encoding.
 */
package hik.common.hi.encryption;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;

public class EncryptionUtil {

    private static KeyPair sKeyPair;

    /** The shared secret of one exchange. */
    public static class ShareKey {
        private final byte[] original;

        ShareKey(byte[] original) {
            this.original = original;
        }

        public byte[] getShareKeyOriginal() {
            return original;
        }
    }

    /**
     * Makes a new local key pair and returns its public key (Base64 X.509); null on failure.
     * Sizes other than 256 use the same curve.
     */
    public static synchronized String generateECDHKey(int size) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            sKeyPair = generator.generateKeyPair();
            return Base64.encodeToString(sKeyPair.getPublic().getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The secret shared with the peer's public key (Base64 X.509); empty when there is no local key. */
    public static synchronized ShareKey generateECDHShareKey(String peerPublicKey) {
        try {
            if (sKeyPair == null) {
                return new ShareKey(new byte[0]);
            }
            PublicKey peer = KeyFactory.getInstance("EC")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(peerPublicKey, Base64.NO_WRAP)));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(sKeyPair.getPrivate());
            agreement.doPhase(peer, true);
            return new ShareKey(agreement.generateSecret());
        } catch (Exception e) {
            return new ShareKey(new byte[0]);
        }
    }
}
