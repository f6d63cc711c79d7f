package com.veldalio.so.utility.jsUtil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.veldalio.so.utility.NetworkUtils;

import org.json.JSONException;

public class PlayVideo extends com.veldalio.so.utility.jsUtil.JsAction {


    private WebView mWebView;
    @Override
    public void doFunc(final Object... params) {
        super.doFunc(params);
        mWebView = (WebView) params[3];
        try {
            // The value is loaded as it stands after the javascript: prefix, so it must be a
            // complete statement, such as a call with its parentheses; a missing key prints the
            // exception and nothing else happens.
            final String function = jsonData.getString("function");
            if( NetworkUtils.isNetworkAvailable(activity)){
                if(NetworkUtils.isWifi(activity)){

                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript: " + function);
                        }
                    });
                }else{
                    // Mobile-network case: the dialog asks whether to keep watching over the
                    // mobile network; the positive button runs the snippet and the negative button
                    // only dismisses.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("您当前正在移动网络下观看，是否继续？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl("javascript: " + function);
                                }
                            });
                        }
                    });
                    builder.setNegativeButton("停止播放", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });

                    builder.create().show();
                }

            }else{
                // No-network case: the message says playback is not possible for now, and the
                // single confirm button dismisses the dialog and then posts the same snippet.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("您没有接入网络，暂时无法播放");
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript: " + function);
                            }
                        });
                    }
                });

                builder.create().show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
