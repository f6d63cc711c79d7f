/*
 * Filters a contact list by a query string and returns matches in list order, each at most once. A
 * query that starts with a digit, '+' or '/' is matched against the stripped number or the raw
 * name. Any other query is matched without case against the name, the sort key and both sort-token
 * texts. Contacts with a null name or number are skipped in both modes.
 */
package com.veldalio.so.common.entity.search;

import com.veldalio.so.utility.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 模糊搜索的工具类
 */
public class InputSearchFuzzySearch {

    private List<InputSearchContactInfo> mAllContactsList;

    public InputSearchFuzzySearch(List<InputSearchContactInfo> allContactsList) {
        this.mAllContactsList = allContactsList;
    }

    public List<InputSearchContactInfo> search(String str) {
        List<InputSearchContactInfo> returnList = new ArrayList<>();
        // The class [/+] accepts either '/' or '+'. Example: "+86 138-1" is stripped to "+861381"
        // and compared with simpleNumber, while the name is checked against the raw query.
        if (str.matches("^([0-9]|[/+]).*")) {
            String simpleStr = str.replaceAll("\\-|\\s", "");
            LogUtils.i("FuzzySearch--simpleStr", simpleStr);
            for (InputSearchContactInfo contact : mAllContactsList) {
                if (contact.number != null && contact.name != null) {
                    LogUtils.i("FuzzySearch--contact.number", contact.simpleNumber);
                    if (contact.simpleNumber.contains(simpleStr) || contact.name.contains(str)) {
                        // contains relies on the overridden equals, so rows with the same name,
                        // number and sortKey are added only once.
                        if (!returnList.contains(contact)) {
                            LogUtils.i("FuzzySearch--add", contact.simpleNumber);
                            returnList.add(contact);
                        }
                    }
                }
            }
        } else {
            for (InputSearchContactInfo contact : mAllContactsList) {
                if (contact.number != null && contact.name != null) {
                    //判断名字 / 排序键 / sortToken 的两段文本
                    if (contact.name.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE)) || contact.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "").contains(str.toLowerCase(Locale.CHINESE)) || contact.sortToken.text1.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE)) || contact.sortToken.text2.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE))) {
                        if (!returnList.contains(contact)) {
                            returnList.add(contact);
                        }
                    }
                }
            }
        }
        return returnList;
    }
}
