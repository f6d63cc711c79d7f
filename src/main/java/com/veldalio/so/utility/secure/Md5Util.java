/*
 * Hashes a text to a fixed-length lowercase hex string with MD5 in one stateless static call.
 */
package com.veldalio.so.utility.secure;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5Util {

    /**
     * UTF-8 文本的 MD5，32 位小写十六进制；text 为 null 时返回 null
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into a value from 0 to 255 and %02x pads it to
                // two digits, so 16 bytes give 32 characters; byte 0x0a prints as 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so these exceptions are rethrown
            // unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }
}
