/*
 * Holds an AES key and IV by reference, without copying or length checks.
 */
package hik.common.isms.security;

/**
 * AES加密key&iv包装类
 */
public class KeyIv {

    public byte[] key;
    public byte[] iv;


    public KeyIv() {
    }

    public KeyIv(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }
}
