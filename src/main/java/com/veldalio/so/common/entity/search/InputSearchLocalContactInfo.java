/*
 * Reads every phone-number row from the device contacts provider, ordered by primary sort key with
 * localized collation. Each row becomes an InputSearchContactInfo with a sort letter computed from
 * the name and a pinyin sort token parsed from the sort key. Without contact permission, or when
 * the query finds nothing, it returns an empty list, not null. InputSearchBizImpl calls it on a
 * background thread.
 */
package com.veldalio.so.common.entity.search;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.veldalio.so.utility.Utils;
import com.veldalio.so.utility.model.CharacterParser;
import com.veldalio.so.utility.model.ContactSortLetter;
import com.veldalio.so.utility.model.PinyinSortKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取联系人信息的工具类
 */
public class InputSearchLocalContactInfo {

    private Context mContext;
    private CharacterParser mCharacterParser;

    public InputSearchLocalContactInfo(Context context, CharacterParser characterParser) {
        this.mContext = context;
        this.mCharacterParser = characterParser;
    }

    public List<InputSearchContactInfo> getContractList() {

        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        //得到ContentResolver对象
        ContentResolver cr = mContext.getApplicationContext().getContentResolver();
        List<InputSearchContactInfo> list = new ArrayList<>();

        Cursor cursor = null;

        // Without permission no query is made and the cursor stays null, which leads to the empty
        // list.
        if (Utils.checkContactPermissions(mContext, mContext.getPackageName())) {
            //取得电话本中开始一项的光标
            String[] projection = {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
            };
            // The phone table has one row per number, so a contact with two numbers produces two
            // entries.
            cursor = cr
                    .query(uri, projection, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
        }

        if (cursor != null) {
            if (cursor.getCount() != 0) {
                //index
                int indexPhoneNum = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int indexName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int indexSortKey = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);

                if (cursor.getCount() > 0) {
                    list = new ArrayList<>();
                    //循环遍历
                    while (cursor.moveToNext()) {

                        String number = cursor.getString(indexPhoneNum);
                        // Rows without a number are skipped, so every returned contact has a
                        // non-empty number.
                        if (TextUtils.isEmpty(number))
                            continue;

                        String name = cursor.getString(indexName);

                        String sortKey = cursor.getString(indexSortKey);
                        InputSearchContactInfo contactInfo = new InputSearchContactInfo(name, number, sortKey);
                        // sortLetters comes from the display name, while sortToken comes from the
                        // sort key and is matched by the fuzzy search.
                        ContactSortLetter sortLetter = new ContactSortLetter(mCharacterParser, name);
                        contactInfo.sortLetters = sortLetter.getSortLetter();
                        PinyinSortKey pinyinSortKey = new PinyinSortKey(mCharacterParser, sortKey);
                        contactInfo.sortToken = pinyinSortKey.parseSortKey();

                        //编外输出区别
                        contactInfo.setType(2);
                        //放在数组或队列里面
                        list.add(contactInfo);
                    }
                }
            }
            // The cursor is closed whether it held rows or not.
            cursor.close();
        }

        return list;
    }
}
