/*
 * Stand-in for the native key library behind hik.common.isms.security.DHUtils (libDHUtils with
 * libhpr, libssl, libcrypto): a Robolectric shadow of DHUtils' native method and static loader
 * (listed in robolectric.properties), so DHUtils runs as written. generateKey fills in a DH group:
 * the 1024-bit MODP group of RFC 2409 (section 6.2), generator 2.
 */
package hik.common.isms.shadow;

import hik.common.isms.security.DHKeyParams;
import hik.common.isms.security.DHUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = DHUtils.class, isInAndroidSdk = false)
public class ShadowDHUtils {
    private static final String MODP_1024_P =
            "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DD"
                    + "EF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED"
                    + "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE65381FFFFFFFFFFFFFFFF";

    @Implementation
    protected static void __staticInitializer__() {
        // the native libraries are not loaded
    }

    @Implementation
    protected static String generateKey(DHKeyParams params) {
        params.p = MODP_1024_P;
        params.g = "2";
        return params.p;
    }
}
