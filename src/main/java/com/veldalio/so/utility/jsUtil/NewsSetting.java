package com.veldalio.so.utility.jsUtil;

import android.webkit.WebView;

import com.veldalio.so.common.entity.WebJSInfoEntity;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.utility.PrefUtil;
import com.google.gson.Gson;

public class NewsSetting extends JsAction {
    private WebJSInfoEntity mWebJSInfoEntity;

    private WebView mWebView;

    @Override
    public void doFunc(Object... params) {
        super.doFunc(params);
        mWebView = (WebView) params[3];
        if (activity instanceof VerticalDetailActivity) {
            ((VerticalDetailActivity)activity).showTopWebMenu();
        }
        // With no stored font size no page call is made, but the menu is still shown.
        if(PrefUtil.getIsFontSize()!=null){
            Gson gson = new Gson();
            // The whole request is parsed into WebJSInfoEntity so that the font field can be read
            // as the function name.
            mWebJSInfoEntity = gson.fromJson(jsonData.toString(), WebJSInfoEntity.class);
            final  String fontSize = PrefUtil.getIsFontSize();
            String function = mWebJSInfoEntity.getFont();
            mWebJSInfoEntity.setFont(function);
            final String font = function;
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:"+font+"('" + fontSize+ "')");
                }
            });
        }
    }
}
