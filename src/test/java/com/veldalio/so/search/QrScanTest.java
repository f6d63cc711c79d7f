/*
 * Covers the home screen's scan button through CaptureActivity, and ShowFacesResultActivity opened
 * from favourites. scan() takes the intent the caller started for a result, builds the capture
 * screen from it, enters the code, confirms, and hands the result back, so a click that starts the
 * scan must come before every call. Plain text ends up in InputSearchActivity's box, and URLs
 * start CommonSearchResultActivity with the URL as its url extra. The faces test stores an image
 * string under id 7, marks the posted page as loaded, then toggles the collection, checking the
 * toasts and the content-provider row.
 */
package com.veldalio.so.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.veldalio.ShowFacesResultActivity;
import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.component.InputSearchActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.utility.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The scan button, the scanner stand-in's result routed by its kind, and the face results page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {

    /** Types the code into the scanner stand-in the activity started, and hands its result back. */
    private static void scan(Activity from, String code) {
        // The intent started for a result is consumed here, which is why a second scan needs
        // another button click first.
        Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, asked).setup().get();
        // The capture screen's content is a LinearLayout whose child 0 is the text field and child
        // 1 the confirm control, and this lookup depends on that order.
        LinearLayout screen = (LinearLayout) ((android.view.ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) screen.getChildAt(0)).setText(code);
        screen.getChildAt(1).performClick();
        // The result goes back with the original request intent, so the caller matches it to its
        // own request.
        shadowOf(from).receiveResult(asked, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void scanButtonScansTextIntoTheSearchBox() throws Exception {
        MainActivity main = AppRunner.startMain();
        // The camera permission is granted before the scan button is pressed.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.voice_text).performClick();
        scan(main, "二维码里的字");
        InputSearchActivity input = AppRunner.follow(main);
        assertEquals("二维码里的字", input.inputEditTxt.getText().toString());
    }

    @Test
    public void scannedUrlsOpenTheBrowser() throws Exception {
        MainActivity main = AppRunner.startMain();
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.voice_text).performClick();
        scan(main, "http://veldalio.portal.example/app");
        // A scanned URL skips the input screen and opens the result page directly.
        Intent own = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonSearchResultActivity.class.getName(), own.getComponent().getClassName());
        assertEquals("http://veldalio.portal.example/app", own.getStringExtra("url"));
        main.findViewById(R.id.voice_text).performClick();
        // A URL on a different host also opens in the same screen, with the url extra unchanged.
        scan(main, "http://m.portal.example/page/x.html");
        assertEquals("http://m.portal.example/page/x.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void facesPageFromFavouritesCanBeCollectedAndShared() throws Exception {
        AppRunner.loadInitData();
        // The key 7 matches the image_id extra "7" given to the page below.
        PrefUtil.setImageString(7, "iVBORw0KGgo=");
        Intent intent = new Intent(AppRunner.app(), ShowFacesResultActivity.class)
                .putExtra("postData", "img=1").putExtra("image_id", "7").putExtra("source", "CollectionActivity");
        ShowFacesResultActivity faces = Robolectric.buildActivity(ShowFacesResultActivity.class, intent).setup().get();
        android.webkit.WebView web = faces.findViewById(R.id.myWeb);
        // The expected URL ends in String.hashCode of the same image string stored under id 7.
        String url = "http://mob.search.example//1/face/facedetail?image_id=" + "iVBORw0KGgo=".hashCode();
        // The page is posted (WebView.postUrl), which Robolectric's browser stand-in does not record: say it loaded.
        org.robolectric.util.ReflectionHelpers.setField(shadowOf(web), "originalUrl", url);
        // Calling the client's onPageStarted lets the activity see the URL that the page claims to
        // have loaded.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);

        // The first click saves a favourite row for this URL, with activity_page 3 and the
        // postData as its data.
        faces.findViewById(R.id.layout_collection).performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        try (Cursor c = faces.getContentResolver().query(WebURLContentProvider.CONTENT_URI,
                new String[]{"activity_page", "data"}, "url=?", new String[]{url}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(3, c.getInt(0));
            assertEquals("img=1", c.getString(1));
        }
        // A second click on the same control removes the favourite.
        faces.findViewById(R.id.layout_collection).performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        SearchFlow.shareBoardAfter(() -> faces.findViewById(R.id.layout_share).performClick());
    }
}
