/*
 * Null-safe emptiness checks for text, collections and arrays; each returns true on null, so
 * callers need no separate null test.
 */
package com.veldalio.so.utility;

import java.util.Collection;

/**
 * 字符串、列表与数组的判空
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

    /**
     * As varargs, a call with no arguments gets a zero-length array and returns true.
     */
    public static boolean isEmptyArray(Object... array) {
        return array == null || array.length == 0;
    }
}
