/*
 * Filters a fixed list of contacts by a query string, matching case-insensitively against the
 * name, the sort key and the two sort-token texts.
 */
package com.veldalio.so.ui.adapter.citylist;

import android.util.Log;

import com.veldalio.so.common.entity.search.InputSearchContactInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactSearcher {
	private List<InputSearchContactInfo> contacts;
	private String query;
	
	 public ContactSearcher(List<InputSearchContactInfo> contacts) {
	        this.contacts = contacts;
	        
	    }
	
	 public List<InputSearchContactInfo> search(String query) {
	        List<InputSearchContactInfo> result = new ArrayList<InputSearchContactInfo>();
	        for (InputSearchContactInfo contact : contacts) {
	            // Entries with a null name are skipped. Spaces are removed from the sort key only,
	            // so query ab matches a key of "a b". Each match is written to the error log.
	            if (contact.name !=null && (contact.name.toLowerCase(Locale.CHINESE).contains(query.toLowerCase(Locale.CHINESE))
	                    || contact.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "").contains(query.toLowerCase(Locale.CHINESE))
	                    || contact.sortToken.text1.toLowerCase(Locale.CHINESE).contains(query.toLowerCase(Locale.CHINESE))
	                    || contact.sortToken.text2.toLowerCase(Locale.CHINESE).contains(query.toLowerCase(Locale.CHINESE)))) {
	            	Log.e("TAG", "KKKKKKKKK"+contact);
	                // Entries equal by equals are added once, keeping first-seen order.
	                if(!result.contains(contact))
	                    result.add(contact);
	            }
	        }
	        return result;
	    }
}
