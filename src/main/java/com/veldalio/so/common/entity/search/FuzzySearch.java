/*
 * Filters a fixed contact list against a query. A query that starts with a digit, '/' or '+' is
 * matched against numbers and names; any other query is matched as text. Results keep the source
 * order and skip a contact equal to one already added, using the name, number and sortKey equality
 * of ContactInfo.
 */
package com.veldalio.so.common.entity.search;

import com.veldalio.so.utility.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Desc: 模糊搜索逻辑
 */
public class FuzzySearch {

    private List<ContactInfo> mAllContactsList;

    public FuzzySearch(List<ContactInfo> list) {
        mAllContactsList = list;
    }

    //模糊搜索得到结果列表
    public List<ContactInfo> search(String keyWord) {
        List<ContactInfo> list = new ArrayList<>();
        // Example: "138 1234" takes this branch and is reduced to "1381234", which a contact's
        // simpleNumber "13812345678" contains; the name test still uses the unstripped keyword.
        if (keyWord.matches("^([0-9]|[/+]).*")) {
            //输入数字的情况下进行号码搜索
            String simpleStr = keyWord.replaceAll("\\-|\\s", "");
            LogUtils.i("FuzzySearch--simpleStr", simpleStr);
            for (ContactInfo c : mAllContactsList) {
                // Contacts missing a name or a number never match in either branch; a non-null
                // number also means simpleNumber was filled in by the constructor.
                if (c.number != null && c.name != null) {
                    LogUtils.i("FuzzySearch--contact.number", c.simpleNumber);
                    if ((c.simpleNumber.contains(simpleStr))|| c.name.contains(keyWord)) {
                        if(!list.contains(c)){
                            LogUtils.i("FuzzySearch--add", c.simpleNumber);
                            list.add(c);
                        }

                    }
                }
            }
        }else {
            //文字搜索的情况
            for (ContactInfo c: mAllContactsList) {
                // Lower-cases both sides with the Chinese locale and looks for the keyword in the
                // name, in sortKey with its spaces removed, or in either sortToken text.
                if (c.number != null && c.name != null
                        && (c.name.toLowerCase(Locale.CHINESE).contains(keyWord.toLowerCase(Locale.CHINESE))
                            ||c.sortKey.toLowerCase(Locale.CHINESE).replace(" ","").contains(keyWord.toLowerCase(Locale.CHINESE))
                            ||c.sortToken.text2.toLowerCase(Locale.CHINESE).contains(keyWord.toLowerCase(Locale.CHINESE))
                                ||c.sortToken.text1.toLowerCase(Locale.CHINESE).contains(keyWord.toLowerCase(Locale.CHINESE)))) {
                    if(!list.contains(c)){
                        list.add(c);
                    }
                }
            }
        }
        return list;
    }
}
