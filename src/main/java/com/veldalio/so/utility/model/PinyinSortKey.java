/*
 * Turns a name or contact sort key into initials, full pinyin and its Han characters. It splits
 * the key on whitespace and runs each kept token through CharacterParser.getSyllables.
 */
package com.veldalio.so.utility.model;

import java.util.List;

/**
 * 由排序键生成检索用的拼音：text1 为各音节首字母（简拼），text2 为全拼，text3 为其中的汉字。
 * 排序键可以是名字本身，也可以是通讯录的 "LIU 刘 DE 德" 形式，后者汉字前的拼音段不重复计入。
 */
public class PinyinSortKey {

    private final CharacterParser parser;
    private final String sortKey;

    public PinyinSortKey(CharacterParser parser, String sortKey) {
        this.parser = parser;
        this.sortKey = sortKey;
    }

    public StringHolder parseSortKey() {
        StringHolder holder = new StringHolder();
        if (sortKey == null) {
            return holder;
        }
        StringBuilder simple = new StringBuilder();
        StringBuilder whole = new StringBuilder();
        StringBuilder chinese = new StringBuilder();
        // Example "LIU 刘 DE 德": LIU and DE are skipped because the next token starts with a Han
        // character, so text1 is "ld", text2 "liude" and text3 "刘德". An empty key splits into one
        // empty token that adds nothing.
        String[] tokens = sortKey.trim().split("\\s+");
        for (int i = 0; i < tokens.length; i++) {
            String token = tokens[i];
            if (i + 1 < tokens.length && token.matches("[A-Za-z]+")
                    && !tokens[i + 1].isEmpty() && CharacterParser.isChinese(tokens[i + 1].charAt(0))) {
                continue;
            }
            for (int j = 0; j < token.length(); j++) {
                if (CharacterParser.isChinese(token.charAt(j))) {
                    chinese.append(token.charAt(j));
                }
            }
            List<String> syllables = parser.getSyllables(token);
            for (String syllable : syllables) {
                // Without transliteration the Han character itself is appended to both the
                // initials and the full pinyin.
                simple.append(syllable.charAt(0));
                whole.append(syllable);
            }
        }
        holder.text1 = simple.toString();
        holder.text2 = whole.toString();
        holder.text3 = chinese.toString();
        return holder;
    }
}
