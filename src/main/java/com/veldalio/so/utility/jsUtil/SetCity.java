package com.veldalio.so.utility.jsUtil;

import android.content.Intent;

import com.veldalio.so.utility.PrefUtil;

import org.json.JSONException;

public class SetCity extends JsAction {
    @Override
    public void doFunc(Object... params) {
        super.doFunc(params);
        String cityName = null;
        try {
            cityName = jsonData.getString("city");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrefUtil.setCityNameSelected(cityName);
        // For city "Beijing" the stored value is "Beijing_Beijing"; a missing city field gives
        // null and "null_null".
        PrefUtil.setCitySelected(cityName+"_"+cityName);
        Intent intent = new Intent("setCity");
        activity.sendBroadcast(intent);

    }

}
