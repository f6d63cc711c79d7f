/*
 * Robolectric tests of WebViewUploadFileActivity, built straight from an intent with a "url"
 * extra. The WebChromeClient's file chooser starts a system chooser when storage is granted and
 * asks for the permission otherwise. The chooser's result, or null after a denial, goes back to
 * the page's ValueCallback. The WebViewClient turns tel: links into ACTION_DIAL. An activity
 * result with request code 1037 starts DownloadService.
 */
package com.veldalio.so.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.ui.component.WebViewUploadFileActivity;
import com.veldalio.so.utility.DownloadService;
import com.veldalio.so.utility.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** WebViewUploadFileActivity (started from its manifest entry): file upload, tel: links, .apk downloads. */
@RunWith(RobolectricTestRunner.class)
public class WebViewUploadFileActivityTest {

    @Test
    public void pageUploadsAChosenFileDialsTelLinksAndDownloadsApks() throws Exception {
        AppRunner.loadInitData();
        // The grant lets the file chooser open at once; the second test withholds it.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent start = new Intent(AppRunner.app(), WebViewUploadFileActivity.class)
                .putExtra("url", "http://m.portal.example/upload.html");
        WebViewUploadFileActivity upload = Robolectric.buildActivity(WebViewUploadFileActivity.class, start).setup().get();
        WebView web = upload.findViewById(R.id.web);
        assertEquals("http://m.portal.example/upload.html", shadowOf(web).getLastLoadedUrl());

        // Holds what the page's callback receives, since the anonymous class can't assign a local.
        final Uri[][] chosen = new Uri[1][];
        // The file chooser params are null; the activity must still start an ACTION_CHOOSER for a
        // result.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        ShadowActivity.IntentForResult chooser = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The picked URI must reach the page as a one-element array.
        shadowOf(upload).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[]{picture}, chosen[0]);

        // The tel: link is taken over and turned into an ACTION_DIAL with the same number.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:01012345678"));
        Intent dial = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01012345678", dial.getDataString());

        // A result for request code 1037 carrying an .apk URL in "result" starts DownloadService
        // with it as download_url.
        shadowOf(upload).callOnActivityResult(1037, Activity.RESULT_OK,
                new Intent().putExtra("result", "http://m.portal.example/app/portal.apk"));
        Intent download = shadowOf(AppRunner.app()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://m.portal.example/app/portal.apk", download.getStringExtra("download_url"));
    }

    @Test
    public void aDeniedStoragePermissionAnswersThePageWithNoFile() throws Exception {
        AppRunner.loadInitData();
        Intent start = new Intent(AppRunner.app(), WebViewUploadFileActivity.class)
                .putExtra("url", "http://m.portal.example/upload.html");
        WebViewUploadFileActivity upload = Robolectric.buildActivity(WebViewUploadFileActivity.class, start).setup().get();
        WebView web = upload.findViewById(R.id.web);
        // Becomes true only if the callback is answered with null.
        final boolean[] answered = {false};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answered[0] = value == null;
            }
        }, null);
        // Without the grant the chooser asks for READ_EXTERNAL_STORAGE instead of opening.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(upload).getLastRequestedPermission().requestedPermissions[0]);

        // A denial must answer the page's callback with null, so the page isn't left waiting.
        upload.onRequestPermissionsResult(PermissionUtils.REQUEST_READ_EXTERNAL_STORAGE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(answered[0]);
    }
}
