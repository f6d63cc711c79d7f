/*
 * Forwards every activity result to the Umeng share API after the usual handling. A subclass that
 * overrides onActivityResult must call super, or those results never reach the share SDK.
 */
package com.veldalio.so.news;

import android.content.Intent;

import com.veldalio.so.app.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;

/**
 * Base of the news pages that share from their toolbar: results of the screens the share SDK
 * opened are handed back to it.
 */
public class NewsBaseActivity extends BaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
