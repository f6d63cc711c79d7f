/*
 * Opens InputSearchActivity with the content field of jsonData stored in the bundle as searchWord.
 */
package com.veldalio.so.utility.jsUtil;

import android.os.Bundle;

import com.veldalio.so.ui.component.InputSearchActivity;

import org.json.JSONException;

public class ShowSearchBar extends JsAction {

    @Override
    public void doFunc(Object... params) {
        super.doFunc(params);
        Bundle bundle = new Bundle();
        try {
            bundle.putString("searchWord", jsonData.getString("content"));
        } catch (JSONException e) {
            // A missing content key is logged and the search screen still opens without a
            // searchWord entry.
            e.printStackTrace();
        }
        activity.startActivity(InputSearchActivity.class, bundle);
    }
}
