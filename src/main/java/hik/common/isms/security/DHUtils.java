/*
 * Builds Diffie-Hellman and ECDH key agreement on top of AES helpers: callers can create a DH key
 * pair, turn a peer public key into an AES key and IV, and encrypt or decrypt strings. On first
 * use a DHKeyParams is passed to the native generateKey and cached, and its p and g then seed
 * every JCA key-pair request. Shared secrets from DH or ECDH go through AesUtils derivation; the
 * last 16 bytes become the IV and the rest the key. The AES wrappers default the transform to
 * AES/CBC/PKCS5Padding.
 */
package hik.common.isms.security;

import android.text.TextUtils;
import android.util.Log;

import hik.common.hi.encryption.EncryptionUtil;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;

import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;

/**
 * 基于DH算法的加解密封装类
 */

public class DHUtils {

    /**
     * Set on the first getDhKeyPair call; later only its p and g are read, and it stays null until
     * the native call returns.
     */
    private static DHKeyParams keyPair;

    static {
        // Loaded when the class initializes; if any library is missing, initialization throws
        // UnsatisfiedLinkError and no method here can be used.
        System.loadLibrary("crypto");
        System.loadLibrary("ssl");
        System.loadLibrary("hpr");
        System.loadLibrary("DHUtils");
    }



    /**
     * 获取dh密钥对
     */
    public synchronized static DHKeyParams getDhKeyPair() {
        // The class lock stops two threads from both running the native step; keyPair is assigned
        // only after generateKey returns, so an exception there leaves it null and the next call
        // tries again.
        if (keyPair == null) {
            DHKeyParams tmp = new DHKeyParams();
            generateKey(tmp);
            // 生成成功后赋值全局变量
            keyPair = tmp;
        }
        // Each call generates a new key pair, even after keyPair is set. The 512 is never read, so
        // the key size follows from p. Returns null if the provider rejects the group.
        return generateDhKeyPair(512);
    }

    /**
     * DH算法生成私钥和公钥, 并返回生成的DH密钥对
     *
     * @param keySize 密钥大小（未使用）
     */
    private static DHKeyParams generateDhKeyPair(int keySize) {
        try {
            long startTime = System.currentTimeMillis();

            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("DH");

            // p is parsed as hexadecimal but g as decimal, so a g of "10" means ten, not sixteen.
            DHParameterSpec dhSpec = new DHParameterSpec(new BigInteger(keyPair.p, 16), new BigInteger(keyPair.g));
            keyPairGenerator.initialize(dhSpec);
            // 生成 DH 公钥/私钥对：
            KeyPair keypair = keyPairGenerator.generateKeyPair();

            // 获取公钥和对应的编码：
            DHPrivateKey privateKey = (DHPrivateKey) keypair.getPrivate();
            DHPublicKey publicKey = (DHPublicKey) keypair.getPublic();

            // p and g are read back from the generated key and written in hexadecimal, so a g that
            // went in as decimal ten comes out as "a".
            DHParameterSpec dhp = publicKey.getParams();
            BigInteger p = dhp.getP();
            BigInteger g = dhp.getG();
            // The private key is stored in its encoded form, PKCS#8 for JCA DH keys, which matches
            // what deriveSharedKeys parses from localDHPriKeyBytes.
            DHKeyParams dhKeyParams = new DHKeyParams(privateKey.getEncoded(), publicKey.getY().toString(16),
                    p.toString(16), g.toString(16));

            long endTime = System.currentTimeMillis();

            Log.e("DHUtils", "程序生成时间： " + (endTime - startTime) + "ms");
            return dhKeyParams;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        // Reached when DH is unavailable or the group is rejected; getDhKeyPair returns this null
        // unchanged.
        return null;
    }



    /**
     * 生成ECDH密钥对
     *
     * @param size 密钥大小
     */
    public synchronized static String generateEcdhKey(int size) {
        return EncryptionUtil.generateECDHKey(size);
    }


    /**
     * 利用服务端公钥和本地私钥生成共享密钥，并转换为可用于AES加解密的key、iv
     *
     * @param publicKey 服务端公钥
     */
    public synchronized static KeyIv deriveEcdhKeys(String publicKey) {
        byte[] originalKeyShareKey = EncryptionUtil.generateECDHShareKey(publicKey).getShareKeyOriginal();
        byte[] finalKeyShareKey = originalKeyShareKey;
        return splitKeyAndIv(finalKeyShareKey);
    }

    /**
     * 从byte数组中分离出key、iv
     *
     * @param data 原byte数组
     */
    private static KeyIv splitKeyAndIv(byte[] data) {
        byte[] iv = new byte[16];

        // The split below works on the output of AesUtils.deriveEcdhKeyMaterial, not on the raw
        // shared secret.
        byte[] dec = AesUtils.deriveEcdhKeyMaterial(data);
        // Derived output shorter than 16 bytes makes this size negative and throws
        // NegativeArraySizeException; exactly 16 bytes gives an empty key.
        byte[] key = new byte[dec.length - 16];
        // Walking from the end with 48 bytes, indexes 47 down to 32 fill iv[15] to iv[0], and 31
        // down to 0 fill a 32-byte key.
        for (int i = dec.length - 1; i >= 0; i--) {
            if (i < (dec.length - 16)) {
                key[i] = dec[i];
            } else {
                iv[i - dec.length + 16] = dec[i];
            }
        }
        return new KeyIv(key, iv);
    }

    /**
     * @param encryptStr         密文
     * @param peerPub            对方公钥
     * @param rootDHBigTwo       公网常量值
     * @param rootDHBigFour      公网常量值
     * @param localDHPriKeyBytes 本地私钥
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws InvalidKeyException
     */
    public static String decryptDh(String encryptStr, String peerPub, String rootDHBigTwo, String rootDHBigFour,
            byte[] localDHPriKeyBytes)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException {
        return decryptDhWithTransform(encryptStr, peerPub, rootDHBigTwo, rootDHBigFour, localDHPriKeyBytes,
                "AES/CBC/PKCS5Padding");
    }

    /**
     * DH解密，可指定transform
     *
     * @param encryptStr         密文
     * @param peerPub            对方公钥
     * @param rootDHBigTwo       公网常量值
     * @param rootDHBigFour      公网常量值
     * @param localDHPriKeyBytes 本地私钥
     * @param transform          加解密算法
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws InvalidKeyException
     */
    public static String decryptDhWithTransform(String encryptStr, String peerPub, String rootDHBigTwo,
            String rootDHBigFour, byte[] localDHPriKeyBytes, String transform)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException {
        KeyIv pairBytes = deriveSharedKeys(peerPub, rootDHBigTwo, rootDHBigFour, localDHPriKeyBytes);
        return decryptAesToString(encryptStr, pairBytes.key, pairBytes.iv, transform);
    }

    /**
     * 利用对方公钥和本地私钥生成共享密钥，并转换为可用于AES加解密的key、iv
     *
     * @param peerPub            对方公钥
     * @param rootDHBigTwo       公网常量值
     * @param rootDHBigFour      公网常量值
     * @param localDHPriKeyBytes 本地私钥
     * @return key/iv包装类
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws InvalidKeyException
     */
    public static KeyIv deriveSharedKeys(String peerPub, String rootDHBigTwo, String rootDHBigFour,
            byte[] localDHPriKeyBytes)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException {
        // All three inputs are hexadecimal. rootDHBigTwo fills the prime p slot of DHPublicKeySpec
        // and rootDHBigFour the generator g slot. Malformed hex throws NumberFormatException,
        // which is not a declared exception.
        BigInteger rootDHBigTwoLocal = new BigInteger(rootDHBigTwo, 16);
        BigInteger rootDHBigFourLocal = new BigInteger(rootDHBigFour, 16);

        KeyFactory keyFactory = KeyFactory.getInstance("DH");
        BigInteger remoteKeyValue = new BigInteger(peerPub, 16);
        DHPublicKeySpec keySpec = new DHPublicKeySpec(remoteKeyValue, rootDHBigTwoLocal, rootDHBigFourLocal);
        // 生成对方公钥对象
        DHPublicKey lastPubKey = (DHPublicKey) keyFactory.generatePublic(keySpec);
        // The key built from the spec is encoded to X.509 and parsed again, so doPhase gets the
        // factory's own encoded form of the key.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(lastPubKey.getEncoded());
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

        // Bytes that are not PKCS#8-encoded DH, such as the encoding generateDhKeyPair stores,
        // throw InvalidKeySpecException.
        DHPrivateKey privateKey = (DHPrivateKey) keyFactory
                .generatePrivate(new PKCS8EncodedKeySpec(localDHPriKeyBytes));
        // 利用 DH和对方公钥生成本地密钥协议对象
        KeyAgreement keyAgree = KeyAgreement.getInstance(keyFactory.getAlgorithm());
        keyAgree.init(privateKey);
        keyAgree.doPhase(publicKey, true);

        byte[] bytes = keyAgree.generateSecret();
        // This uses the DH counterpart of the ECDH derivation, then splits the result as in
        // splitKeyAndIv: the last 16 bytes become the IV.
        byte[] newBytes = AesUtils.deriveDhKeyMaterial(bytes);

        byte[] iv = new byte[16];
        byte[] skey = new byte[newBytes.length - 16];
        for (int i = newBytes.length - 1; i >= 0; i--) {
            if (i < (newBytes.length - 16)) {
                skey[i] = newBytes[i];
            } else {
                iv[i - newBytes.length + 16] = newBytes[i];
            }
        }
        return new KeyIv(skey, iv);
    }

    /**
     * 生成随机字符串（32位）
     */
    public static String generateUuid() {
        // A random UUID has 36 characters including four hyphens; removing the hyphens leaves 32
        // hex digits.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * AES加密，算法默认采用AES/CBC/PKCS5Padding
     *
     * @param data 原文
     * @param key  密钥
     * @param iv   偏移量
     * @return 加密后编码的字符串
     */
    public static String encryptAes(byte[] data, byte[] key, byte[] iv) {
        // AesUtils.encrypt takes the transform before the IV, the reverse of this method's
        // parameter order.
        return encryptAesWithTransform(data, key, iv, "AES/CBC/PKCS5Padding");
    }

    /**
     * 根据特定transform算法加密
     *
     * @param data      原文
     * @param key       密钥
     * @param iv        偏移量
     * @param transform 加密算法
     * @return 加密后编码的字符串
     */
    public static String encryptAesWithTransform(byte[] data, byte[] key, byte[] iv, String transform) {
        // 加密并编码为字符串
        return AesUtils
                .encodeToString(AesUtils.encrypt(data, key, transform, iv));
    }

    /**
     * AES解密，算法默认采用AES/CBC/PKCS5Padding
     *
     * @param encrypt 加密后文
     * @param key     密钥
     * @param iv      偏移量
     * @return 解密后byte数组
     */
    public static byte[] decryptAes(String encrypt, byte[] key, byte[] iv) {
        // Decodes with AesUtils.decodeString, whereas the String-returning variants decode with
        // Base64Utils, which maps null or empty input to an empty array.
        return decryptAesWithTransform(encrypt, key, iv, "AES/CBC/PKCS5Padding");
    }

    /**
     * 根据特定transform算法解密
     *
     * @param encrypt   加密后文
     * @param key       密钥
     * @param iv        偏移量
     * @param transform 加密算法
     * @return 解密后byte数组
     */
    public static byte[] decryptAesWithTransform(String encrypt, byte[] key, byte[] iv, String transform) {
        // 解码并解密
        return AesUtils.decrypt(AesUtils.decodeString(encrypt), key, transform, iv);
    }

    /**
     * AES解密，算法默认采用AES/CBC/PKCS5Padding
     *
     * @param encrypt 加密后文
     * @param key     密钥
     * @param iv      偏移量
     * @return 解密后原文，如错误返回null
     */
    public static String decryptAesToStringDefault(String encrypt, byte[] key, byte[] iv) {
        return decryptAesToString(encrypt, key, iv, "AES/CBC/PKCS5Padding");
    }

    /**
     * @param encrypt   加密后文
     * @param key       密钥
     * @param iv        偏移量
     * @param transform 加密算法
     * @return 解密后原文，如错误返回null
     */
    public static String decryptAesToString(String encrypt, byte[] key, byte[] iv, String transform) {

        // base64解析
        byte[] arr = Base64Utils.decode(encrypt);
        // 解密
        byte[] result = AesUtils.decrypt(
                arr, key, transform, iv);

        // Only a null from AesUtils.decrypt counts as failure; decrypted text that is empty is
        // still returned as "".
        if (result == null) {
            Log.e("DHUtils", "decrypt return null");
            return null;
        } else {
            String decrypted = new String(result);
            if (!TextUtils.isEmpty(decrypted)) {
                Log.e("DHUtils", "__$$__$$$$$$__&&&&&&&_decrypt: success__$$__$$$$$$__&&&&&&&_");
            }
            return decrypted;
        }
    }

    /**
     * Lives in the DHUtils native library; getDhKeyPair passes it a newly constructed DHKeyParams
     * and ignores the String it returns.
     */
    private static native String generateKey(DHKeyParams params);

}
