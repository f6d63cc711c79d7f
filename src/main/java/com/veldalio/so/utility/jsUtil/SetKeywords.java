/*
 * Hands the content string from jsonData to setKeyword when the host is a
 * CommonSearchResultActivity.
 */
package com.veldalio.so.utility.jsUtil;

import com.veldalio.so.ui.component.CommonSearchResultActivity;

import org.json.JSONException;

public class SetKeywords extends JsAction {
    @Override
    public void doFunc(Object... params) {
        super.doFunc(params);
        if (activity instanceof CommonSearchResultActivity) {
            try {

                ((CommonSearchResultActivity) activity).setKeyword(jsonData.getString("content"));
            } catch (JSONException e) {
                // A missing content key is only logged, and setKeyword is then not called.
                e.printStackTrace();
            }
        }
    }
}
