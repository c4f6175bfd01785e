/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using the built-in
 * KEY and IV unless the caller passes its own. The two method families handle keys and text
 * differently: encrypt/decrypt build the key through DESedeKeySpec and encode with ByteEncoder,
 * while encryptBase64/decryptBase64 fit the key bytes to 24 and use Android Base64. Ciphertext
 * must be decrypted by the matching family. Every method catches all exceptions, prints the stack
 * trace and returns null.
 */
package com.drararia.browser.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TripleDesCipher {
    private static final String CHARSET = "UTF-8";
    // 加密key：至少24字节
    private static final String KEY = "YOUR_3DES_KEY_PLACEHOLDER_HERE";

    // 加密向量：只能8位
    private static final String IV = "692r4a67";

    /**
     * CBC加密
     *
     * @param src 明文
     * @param key 密钥，至少24字节
     * @param iv  初始向量，长度必须是8
     * @return 密文（编码后的字符串），失败时返回null
     */
    public static String encrypt(String src, String key, final String iv) {
        String tojson = null;
        try {
            // DESedeKeySpec uses the first 24 bytes and throws when there are fewer, which ends in
            // a null result.
            DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            // DESede CBC needs an IV of exactly 8 bytes; any other length makes init throw.
            cipher.init(Cipher.ENCRYPT_MODE, securekey, new IvParameterSpec(iv.getBytes()));//CBC类型的加密必须加入一个偏移量这里使用的是IvParameterSpec
            // PKCS5 padding rounds up to the next multiple of 8: a 5-byte plaintext gives 8 cipher
            // bytes, an 8-byte one gives 16.
            byte[] jsonBytes = cipher.doFinal(src.getBytes(CHARSET));
            tojson = ByteEncoder.encode(jsonBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tojson;
    }

    public static String encrypt(String src) {
        return encrypt(src, KEY, IV);
    }

    public static String encryptBase64(String src, String key, String iv) {
        String text = null;
        try {
            byte[] byteKey = key.getBytes();
            // 加密key：只能24位
            byte[] newKey = new byte[24];

            // A 10-byte key fills positions 0 to 9 and leaves 10 to 23 zero; a 30-byte key loses
            // its last 6 bytes.
            System.arraycopy(byteKey, 0, newKey, 0, Math.min(byteKey.length, newKey.length));
            // SecretKeySpec skips the key factory, so a short key is accepted here rather than
            // failing as in encrypt.
            SecretKeySpec skeySpec = new SecretKeySpec(newKey, "desede");

            final Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes()));
            final byte[] jsonBytes = cipher.doFinal(src.getBytes(CHARSET));
            // Base64.DEFAULT wraps long output with newlines, so the result may contain line
            // breaks.
            text = Base64.encodeToString(jsonBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public static String encryptBase64(String src){
        return encryptBase64(src, KEY, IV);
    }

    /**
     * CBC解密
     *
     * @param encrypted 密文（编码后的字符串）
     * @param key       密钥，至少24字节
     * @param iv        初始向量，长度必须是8
     * @return 明文，失败时返回null
     */
    public static String decrypt(String encrypted, String key, final String iv) {
        String originalString = null;
        try {
            DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, securekey, new IvParameterSpec(iv.getBytes()));
            // A wrong key or altered ciphertext usually fails the padding check in doFinal and
            // yields null.
            byte[] encryptBytes = ByteEncoder.decode(encrypted);
            byte[] decryptBytes = cipher.doFinal(encryptBytes);
            originalString = new String(decryptBytes, CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalString;
    }

    public static String decrypt(String encrypted) {
        return decrypt(encrypted, KEY, IV);
    }

    public static String decryptBase64(String encrypted, String key, String iv) {
        String originalString = null;
        try {
            byte[] byteKey = key.getBytes();
            // 加密key：只能24位
            byte[] newKey = new byte[24];
            System.arraycopy(byteKey, 0, newKey, 0, Math.min(byteKey.length, newKey.length));

            SecretKeySpec skeySpec = new SecretKeySpec(newKey, "desede");
            final Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes()));
            // Decoding with DEFAULT accepts the line breaks that encryptBase64 emits.
            byte[] encryptBytes = Base64.decode(encrypted, Base64.DEFAULT);
            final byte[] decryptBytes = cipher.doFinal(encryptBytes);
            // This constructor decodes with the platform default charset rather than CHARSET.
            originalString = new String(decryptBytes, 0, decryptBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalString;
    }

    public static  String decryptBase64(String encrypted){
        return decryptBase64(encrypted, KEY, IV);
    }
}
