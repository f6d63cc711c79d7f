package com.veldalio.so.utility;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.veldalio.so.common.entity.search.ContactInfo;
import com.veldalio.so.utility.cache.DataCache;
import com.veldalio.so.utility.model.CharacterParser;
import com.veldalio.so.utility.model.ContactSortLetter;
import com.veldalio.so.utility.model.PinyinSortKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取系统通讯录中有号码的联系人，结果放进 DataCache，之后直接从缓存取
 */
public class ContactLoader {

    private static final String CACHE_KEY = "contacts";

    private final Context context;
    private final DataCache dataCache;

    public ContactLoader(Context context, DataCache dataCache) {
        this.context = context.getApplicationContext();
        this.dataCache = dataCache;
    }

    /**
     * 没有通讯录权限时返回空列表且不缓存，授权后可再次读取
     */
    @SuppressWarnings("unchecked")
    public List<ContactInfo> load() {
        Object cached = dataCache.get(CACHE_KEY);
        if (cached != null) {
            return (List<ContactInfo>) cached;
        }
        List<ContactInfo> list = new ArrayList<>();
        if (!Utils.checkContactPermissions(context, context.getPackageName())) {
            return list;
        }
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
        };
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
        if (cursor != null) {
            CharacterParser parser = CharacterParser.getInstance();
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                String name = cursor.getString(0);
                String sortKey = cursor.getString(2);
                ContactInfo contact = new ContactInfo(name, number, sortKey);
                contact.sortLetters = new ContactSortLetter(parser, name).getSortLetter();
                contact.sortToken = new PinyinSortKey(parser, sortKey).parseSortKey();
                list.add(contact);
            }
            cursor.close();
        }
        dataCache.put(CACHE_KEY, list);
        return list;
    }
}
