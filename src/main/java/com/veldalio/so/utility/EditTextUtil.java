/*
 * Reads an EditText's text and validates input strings: non-blank content, password length,
 * equality of two entries, and an 11-digit mobile number pattern.
 */
package com.veldalio.so.utility;

import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 输入框内容的读取与校验
 */
public class EditTextUtil {

    /**
     * 11 位手机号，以 1 开头、第二位 3 至 9
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    public static String getTextString(EditText editText) {
        return editText.getText().toString();
    }

    public static int getTextLength(EditText editText) {
        // Counts every char, including spaces, whereas notEmptyText trims first.
        return editText.getText().length();
    }

    /**
     * 去掉首尾空白后仍有内容时为 true
     */
    public static boolean notEmptyText(EditText editText) {
        return !TextUtils.isEmpty(getTextString(editText).trim());
    }

    public static boolean notEmpty(EditText editText) {
        // Same as notEmptyText, so input that is only whitespace counts as empty.
        return notEmptyText(editText);
    }

    public static boolean notEmpty(String text) {
        // Does not trim, so " " counts as non-empty here, unlike the EditText overload.
        return !TextUtils.isEmpty(text);
    }

    /**
     * 密码为 6 至 16 个字符时为 true
     */
    public static boolean notPassWord(String password) {
        // Counts UTF-16 chars with inclusive bounds: "abcdef" (6) passes, and a 17-char string
        // fails.
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    public static boolean match(String first, String second) {
        // A null first argument never matches, even when the second is null.
        return first != null && first.equals(second);
    }

    public static boolean isPhoneNumberValid(String phoneNumber) {
        // matches must cover the whole string: "13912345678" passes, while a leading "+" or
        // embedded spaces fail.
        return phoneNumber != null && PHONE_PATTERN.matcher(phoneNumber).matches();
    }
}
