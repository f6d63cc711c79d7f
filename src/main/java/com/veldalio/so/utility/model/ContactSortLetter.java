/*
 * Picks a name's index letter from the first syllable returned by CharacterParser.
 */
package com.veldalio.so.utility.model;

import java.util.List;
import java.util.Locale;

/**
 * 名字的分组字母：拼音首字母大写，不是 A-Z 时为 "#"
 */
public class ContactSortLetter {

    private final CharacterParser parser;
    private final String name;

    public ContactSortLetter(CharacterParser parser, String name) {
        this.parser = parser;
        this.name = name;
    }

    public String getSortLetter() {
        // Examples: "北京" gives B, "123" gives #, and a null name gives # through the empty list.
        List<String> syllables = parser.getSyllables(name);
        if (syllables.isEmpty()) {
            return "#";
        }
        String letter = syllables.get(0).substring(0, 1).toUpperCase(Locale.ENGLISH);
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
