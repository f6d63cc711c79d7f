package com.veldalio.so.utility;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * 字符串、列表、数组与 JSON 文本的有效性判断
 */
public class StringUtil {

    /**
     * null、空串或只含空白时为 true
     */
    public static boolean isEmptyText(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyArray(Object... array) {
        return array == null || array.length == 0;
    }

    /**
     * 能解析为 JSON 对象或 JSON 数组时为 true
     */
    public static boolean isValidJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException e1) {
                return false;
            }
        }
    }
}
