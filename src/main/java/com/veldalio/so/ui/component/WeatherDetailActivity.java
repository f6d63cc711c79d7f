/*
 * Shows a weather detail page in a WebView for the city id passed as the "city" extra. The URL is
 * the server's weather URL plus "?" and the city id. Without that extra, no settings or clients
 * are set and nothing is loaded. Links open inside the same view, the back key walks page history
 * first, and each resume reloads the page.
 */
package com.veldalio.so.ui.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldalio.so.R;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.utility.WebSettingsHelper;

/**
 * 天气详情Activity.
 */
public class WeatherDetailActivity extends Activity {

    //WebView
    private static WebView weatherWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        initActionBar();
        initWebView();
    }

    private void initActionBar() {
        CustomActionBar actionbar = (CustomActionBar) findViewById(R.id.actionbar);
        actionbar.setTitleView(getResources().getString(R.string.txt_bar_title_weather));
        actionbar.setLeftViewImg(R.mipmap.actionbar_back);

        actionbar.setOnClickListener(new CustomActionBar.ActionBarInterface() {

            @Override
            public void leftViewClick() {
                finish();
            }

            @Override
            public void rightImgClick() {

            }

            @Override
            public void rightTVClick() {

            }

            @Override
            public void openNewsClick() {


            }
        });
    }

    /*
    * 设置WebView天气详情.
    * */
    private void initWebView() {
        // The WebView is held in a static field, so each new instance of this activity replaces
        // it.
        weatherWebView = (WebView) findViewById(R.id.weather_webView);
        Intent intent = getIntent();
        String weatherDetailUrL;
        if (intent.hasExtra("city")) {
            String cityId = intent.getStringExtra("city");
            // The id is the whole query after "?", so city "123" gives the weather URL followed by
            // "?123".
            weatherDetailUrL = SoAPP.getServerData().getWeatherurl() + "?" + cityId;

            WebSettings settings = weatherWebView.getSettings();
            WebSettingsHelper settingsHelper = new WebSettingsHelper(this, settings);
            settingsHelper.initBaseSettings();
            settingsHelper.initDisplaySettings();
            settingsHelper.initStorageSettings();
            settingsHelper.setGeolocationEnabled(true);
            settingsHelper.setGeolocationDatabasePath((getFilesDir().getAbsolutePath()));

            weatherWebView.setWebViewClient(new WeatherWebViewClient());
            weatherWebView.setWebChromeClient(new GeolocationChromeClient());
            weatherWebView.loadUrl(weatherDetailUrL);
        }
    }

    private class WeatherWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every clicked link loads in this same WebView instead of another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    private class GeolocationChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            WebSettingsHelper.askGeolocation(WeatherDetailActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

    }

    /**
     * 重写返回按钮.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first and closes the activity only when there is nothing
        // to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && weatherWebView.canGoBack()) {
            weatherWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first one just after onCreate has already started
        // loading the page.
        weatherWebView.reload();
        super.onResume();
    }
}
