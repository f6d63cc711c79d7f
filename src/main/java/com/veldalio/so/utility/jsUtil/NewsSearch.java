package com.veldalio.so.utility.jsUtil;

import android.os.Bundle;

import com.veldalio.so.ui.component.InputSearchActivity;

import org.json.JSONException;

public class NewsSearch extends JsAction {
    @Override
    public void doFunc(Object... params) {
        super.doFunc(params);
        Bundle bundle = new Bundle();
        try {
            // A missing url throws before anything is put, yet the search screen still opens, with
            // an empty bundle.
            bundle.putString("url", jsonData.getString("url"));
            if(jsonData.has("placeHolder")){
                bundle.putString("placeHolder", jsonData.getString("placeHolder"));
            }else{
                // A single space is the default placeholder when the key is absent.
                bundle.putString("placeHolder", " ");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.startActivity(InputSearchActivity.class, bundle);
    }
}
