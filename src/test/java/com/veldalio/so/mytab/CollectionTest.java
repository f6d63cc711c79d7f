/*
 * Checks the favourites screen by inserting rows straight into WebURLContentProvider, then opening
 * CollectionActivity from the my tab. A row's activity_page column decides which screen a tap
 * opens, and its data column carries that screen's extra payload. The second test drives the swipe
 * menu's rename and delete, and the clear-all action, through their dialogs. It waits for the list
 * to refresh after each step.
 */
package com.veldalio.so.mytab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.news.NewsVideoActivity;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.ui.component.CollectionActivity;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.google.zxing.client.android.veldalio.ShowFacesResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Favourites, read from the provider's collection address. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    /** A favourite as the browser, article and video screens store it. */
    private static void collect(String title, String url, int page, String data) {
        // Each call inserts one row, and later inserts are listed first, so the order of calls
        // fixes the row order.
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        // As the first test shows, page 1 opens CommonSearchResultActivity, 2
        // VerticalDetailActivity, 3 ShowFacesResultActivity and 4 NewsVideoActivity.
        values.put("activity_page", page);
        // data is null for plain pages. For page 3 it is passed on as postData, and for page 4 it
        // is the ListItem as JSON.
        values.put("data", data);
        AppRunner.app().getContentResolver().insert(WebURLContentProvider.CONTENT_URI, values);
    }

    private static CollectionActivity openFavourites(int rows) throws Exception {
        CollectionActivity favourites = MyTab.open(MyTab.openMyTab().get(), R.id.tv_collection);
        // The helper returns only once the list holds the expected count, so callers can index
        // rows without racing the load.
        MyTab.rows(favourites, rows);
        return favourites;
    }

    @Test
    public void favouritesAreListedNewestFirstAndATapOpensTheScreenTheyCameFrom() throws Exception {
        ListItem video = new ListItem();
        video.setTitle("视频一");
        collect("搜索页", "http://m.portal.example/page_mobile/search.htm?keys=a", 1, null);
        collect("文章", "http://m.news.portal.example/a/1001.html", 2, null);
        collect("识图", "http://mob.search.example//1/face/facedetail?image_id=7", 3, "img=1");
        // fastjson serialises the ListItem, and the video screen receives it back as the videoInfo
        // parcelable.
        collect("视频", "http://m.news.portal.example/v/1004.html", 4, com.alibaba.fastjson.JSON.toJSONString(video));
        CollectionActivity favourites = openFavourites(4);
        ListView list = favourites.findViewById(R.id.collection_listview);
        // The newest row, the video, comes first, and its first two texts are the title then the
        // url.
        assertEquals(Arrays.asList("视频", "http://m.news.portal.example/v/1004.html"),
                AppRunner.texts(list.getChildAt(0)).subList(0, 2));

        Intent[] opened = new Intent[4];
        // Rows are tapped top to bottom, so opened holds video, face result, article, then search
        // page.
        for (int i = 0; i < 4; i++) {
            list.performItemClick(list.getChildAt(i), i, i);
            opened[i] = shadowOf(favourites).getNextStartedActivity();
        }
        assertEquals(NewsVideoActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("视频一", ((ListItem) opened[0].getParcelableExtra("videoInfo")).getTitle());
        assertEquals(ShowFacesResultActivity.class.getName(), opened[1].getComponent().getClassName());
        // image_id is taken from the url's query (7), and the data column arrives as postData.
        assertEquals("7", opened[1].getStringExtra("image_id"));
        assertEquals("img=1", opened[1].getStringExtra("postData"));
        assertEquals(VerticalDetailActivity.class.getName(), opened[2].getComponent().getClassName());
        assertEquals("http://m.news.portal.example/a/1001.html", opened[2].getStringExtra("newsShowUrl"));
        assertEquals(CommonSearchResultActivity.class.getName(), opened[3].getComponent().getClassName());
        assertEquals("http://m.portal.example/page_mobile/search.htm?keys=a", opened[3].getStringExtra("url"));
    }

    @Test
    public void swipeMenuRenamesAndDeletesAndClearAllLeavesTheEmptyNotice() throws Exception {
        collect("旧名", "http://m.news.portal.example/a/1001.html", 2, null);
        collect("另一条", "http://m.news.portal.example/a/1002.html", 2, null);
        CollectionActivity favourites = openFavourites(2);
        ListView list = favourites.findViewById(R.id.collection_listview);

        // Row 1 is 旧名, the older insert. The rename dialog writes the title typed into editName.
        MyTab.menu(list, 1, "编辑");
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.editName)).setText("新名");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor(() -> AppRunner.texts(list).contains("新名"));

        MyTab.menu(list, 0, "删除");
        // Row 0 is 另一条, so after deleting it only the 1001 article is left.
        AppRunner.waitFor(() -> list.getCount() == 1);
        assertTrue(AppRunner.texts(list).contains("http://m.news.portal.example/a/1001.html"));

        // Clear-all asks for confirmation first. Only the positive button empties the list and
        // brings up the 暂无内容 notice.
        favourites.findViewById(R.id.custom_action_bar_right_tv).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor(() -> list.getCount() == 0);
        assertTrue(AppRunner.texts(favourites.getWindow().getDecorView()).contains("暂无内容"));
    }
}
