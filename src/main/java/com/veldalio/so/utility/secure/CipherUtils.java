package com.veldalio.so.utility.secure;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用用户密钥加密上传的账号、密码等字段
 */
public class CipherUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * AES/ECB/PKCS5Padding 加密，密钥取 key 的 UTF-8 字节补齐或截断到 16 字节，
     * 结果为不换行的 Base64 文本
     */
    public static String encode(String text, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF_8), 16), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
