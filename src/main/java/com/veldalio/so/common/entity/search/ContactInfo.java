/*
 * Models one phone contact as a search item of type 2 whose keyword is the fixed marker "FLAG". It
 * keeps the raw number plus a copy with hyphens and whitespace stripped, which is used for number
 * matching. Equality and hashing use only name, number and sortKey, so lists can skip repeated
 * contacts.
 */
package com.veldalio.so.common.entity.search;

import com.veldalio.so.utility.model.StringHolder;

/**
 * Desc: 联系人对象
 */
public class ContactInfo extends BaseSearch {
    public ContactInfo(String name, String number, String sortKey) {
        super("FLAG");
        this.name = name;
        this.number = number;
        this.sortKey = sortKey;
        if (number != null) {
            // Removes every hyphen and whitespace character, so "010-1234 5678" becomes
            // "01012345678"; simpleNumber stays null when number is null.
            simpleNumber = number.replaceAll("\\-|\\s", "");
        }
    }

    @Override
    public int getSearchType() {
        return 2;
    }

    public String number;


    public String name;
    public String sortLetters;  //显示数据拼音的首字母
    /**
     * Created here so the holder itself is never null when a search reads its texts.
     */
    public StringHolder sortToken = new StringHolder();
    public String simpleNumber;

    public String sortKey;

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, with 31 as the multiplier and 0 for a
        // null field, so equal contacts get equal hashes.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((number== null) ? 0 : number.hashCode());
        result = prime * result + ((sortKey== null) ? 0 : sortKey.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ContactInfo other = (ContactInfo) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (number== null) {
            if (other.number != null)
                return false;
        } else if (!number.equals(other.number))
            return false;
        if (sortKey == null) {
            if (other.sortKey != null)
                return false;
        } else if (!sortKey.equals(other.sortKey))
            return false;
        return true;
    }
}
