/*
 * Plain mutable holder with three string fields, each null until its setter is called; nothing
 * checks the names or the letter.
 */
package com.veldalio.so.module.card.changecity;

/**
 * 城市列表的一行：显示名、译名与所属索引字母
 */
public class CityInfo {
    private String name;
    private String realName;
    private String letter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
