/*
 * One phone-number row from the device contacts, used as a search result, holding the raw number,
 * a separator-stripped copy and sort data filled in by the contact loader. Equality and hashing
 * use only name, number and sortKey, which lets the fuzzy search drop duplicate rows through
 * List.contains.
 */
package com.veldalio.so.common.entity.search;

import com.veldalio.so.utility.model.StringHolder;

/**
 * 模糊搜索的——通讯录
 */
public class InputSearchContactInfo extends InputSearchBaseModel {
    public String name;
    public String number;
    public String sortKey;
    public StringHolder sortToken = new StringHolder();
    public String sortLetters;
    public String simpleNumber;

    public InputSearchContactInfo(String name, String number, String sortKey) {
        // The base keyword is fixed to FLAG; the contact's own text is held in name and number.
        super("FLAG");
        this.name = name;
        this.number = number;
        this.sortKey = sortKey;
        if (number != null) {
            // Example: "138-0000 1111" becomes "13800001111", so digit queries match whatever
            // dashes or spaces the stored number has. A null number leaves simpleNumber null.
            this.simpleNumber = number.replaceAll("\\-|\\s", "");
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((number == null) ? 0 : number.hashCode());
        result = prime * result + ((sortKey == null) ? 0 : sortKey.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null)
            return false;
        // Exact class comparison means an instance of a subclass never equals an instance of this
        // class.
        if (getClass() != object.getClass())
            return false;
        InputSearchContactInfo contact = (InputSearchContactInfo) object;
        if (name == null) {
            if (contact.name != null)
                return false;
        } else if (!name.equals(contact.name))
            return false;
        if (number == null) {
            if (contact.number != null)
                return false;
        } else if (!number.equals(contact.number))
            return false;

        if (sortKey == null) {
            if (contact.sortKey != null)
                return false;
        } else if (!sortKey.equals(contact.sortKey))
            return false;
        return true;
    }

}
