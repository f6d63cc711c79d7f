/*
 * Builds the text a request signature is computed from by concatenating parameter values in key
 * order.
 */
package com.veldalio.so.utility;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名的原文：按键的升序把各参数值依次拼接（调用方已在每个值前加上它的键名），
 * 例如 {uid=uid42, nid=nid7} 得到 "nid7uid42"，再由调用方取 MD5 作为 sign
 */
public class ParamSigner {

    public static String getAsceCode(Map<String, ?> params) {
        StringBuilder builder = new StringBuilder();
        // TreeMap sorts keys in natural String order, which is case-sensitive, so uppercase keys
        // come before lowercase ones. A null value appends "null", and a null key throws.
        for (Object value : new TreeMap<String, Object>(params).values()) {
            builder.append(value);
        }
        return builder.toString();
    }
}
