/*
 * Lazily created singleton that holds an ICU transliterator when the platform version allows and
 * uses it to turn single Han characters into toneless lowercase pinyin. getSyllables scans text
 * character by character. It groups ASCII letters and digits into words and emits one pinyin per
 * Han character, which the sort-letter and sort-key classes build on.
 */
package com.veldalio.so.utility.model;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 汉字转拼音。API 29 起用系统 ICU 的 Han-Latin 转写；更早的系统没有该转写，汉字原样保留
 */
public class CharacterParser {

    private static CharacterParser instance;

    private Transliterator transliterator;

    private CharacterParser() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * 单个汉字的拼音（小写、不带声调），例如 '北' 为 "bei"；无法转写时返回该字本身
     */
    public String getPinyin(char c) {
        String text = String.valueOf(c);
        if (transliterator == null || !isChinese(c)) {
            return text;
        }
        // Latin-ASCII removes the tone marks left by Han-Latin, and trim plus lowercase normalise
        // the result.
        return transliterator.transliterate(text).trim().toLowerCase(Locale.ENGLISH);
    }

    /**
     * 把文本切成音节：每个汉字一个拼音，连续的字母数字合成一段（小写），其余字符忽略。
     * 例如 "北京abc" 为 [bei, jing, abc]
     */
    public List<String> getSyllables(String text) {
        List<String> syllables = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        for (int i = 0; text != null && i < text.length(); i++) {
            char c = text.charAt(i);
            // Only ASCII letters and digits join a word; other symbols end the current word and
            // are dropped, so "a1-B" gives [a1, b].
            if (c < 128 && Character.isLetterOrDigit(c)) {
                word.append(Character.toLowerCase(c));
                continue;
            }
            if (word.length() > 0) {
                syllables.add(word.toString());
                word.setLength(0);
            }
            // Without the transliterator a Han character is added unchanged, so "北京" yields [北,
            // 京].
            if (isChinese(c)) {
                syllables.add(getPinyin(c));
            }
        }
        if (word.length() > 0) {
            syllables.add(word.toString());
        }
        return syllables;
    }

    public static boolean isChinese(char c) {
        // Tests the script of a single char, so Han characters outside the basic plane, which span
        // two chars, are not recognised.
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }
}
