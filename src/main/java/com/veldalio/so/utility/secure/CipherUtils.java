/*
 * Encrypts one text with a string key for upload in a single static call that keeps no state
 * between calls.
 */
package com.veldalio.so.utility.secure;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用用户密钥加密上传的账号、密码等字段
 */
public class CipherUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * AES/ECB/PKCS5Padding 加密，密钥为 key 的 UTF-8 字节，
     * 结果为不换行的 Base64 文本；没有密钥或加密失败时返回 null
     */
    public static String encode(String text, String key) {
        try {
            // AES accepts only 16, 24 or 32 key bytes, so a 10-character ASCII key gives 10 bytes,
            // init throws, and encode returns null.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
