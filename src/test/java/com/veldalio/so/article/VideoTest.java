/*
 * Follows a video from the video tab into NewsVideoActivity and checks the player, the play and
 * thumb counters, the hot list, collection and the offline state. It also follows a page's
 * GetVideo action into VideoActivity. videoFromTab reaches the page as a user would and returns
 * the activity it started. videoView finds the VideoView inside the player so a test can read the
 * URI it was given. The player holds no VideoView until the mobile-data prompt is accepted, which
 * is why tests look it up afterwards.
 */
package com.veldalio.so.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.news.NewsVideoActivity;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.VideoActivity;
import com.veldalio.so.ui.view.mediaplayer.MediaLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.TestBackend;

/** The video tab, its lists, the video page (NewsVideoActivity) and the page video player (VideoActivity). */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void reset() throws Exception {
        Articles.reset();
    }

    /**
     * home_neighbour switches MainActivity to the video tab. The row is found by its title and its
     * video area rl_video is tapped, and follow returns the activity that this started.
     */
    static NewsVideoActivity videoFromTab(String title) throws Exception {
        MainActivity main = AppRunner.startMain();
        main.findViewById(R.id.home_neighbour).performClick();
        Articles.row(main, title).findViewById(R.id.rl_video).performClick();
        return AppRunner.follow(main);
    }

    /** The VideoView the player shows the video in, if any. */
    static VideoView videoView(View v) {
        // Depth-first search in child order that returns the first VideoView found, the view
        // itself included, or null when the tree holds none. A view that is not a ViewGroup ends
        // the loop at once.
        if (v instanceof VideoView) return (VideoView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            VideoView found = videoView(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    static String text(NewsVideoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void videoTabRowOpensTheVideoPageThatAsksBeforePlayingOnMobileData() throws Exception {
        NewsVideoActivity video = videoFromTab("航拍大美山河，五分钟看遍四季");
        assertTrue(TestBackend.requests().toString().contains("/1/category/main?id=v1&"));
        assertEquals("航拍大美山河，五分钟看遍四季", text(video, R.id.titleTV));
        // The play count shows digits followed by a fixed suffix once the counter has come back;
        // the increase request is checked only after that.
        AppRunner.waitFor(() -> text(video, R.id.playNumTV).matches("\\d+次播放"));
        assertTrue(TestBackend.requests().toString().contains("/1/countnum/increase?key=play_7001"));

        MediaLayout player = video.findViewById(R.id.common_videoView);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt is up and the player has no VideoView yet, so nothing plays before the user
        // answers.
        assertTrue(prompt.isShowing());
        assertNull(videoView(player));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the positive button create the VideoView and give it the
        // stream url.
        ShadowLooper.idleMainLooper();
        assertEquals("http://video.portal.example/v/7001.mp4", shadowOf(videoView(player)).getVideoURIString());
    }

    @Test
    public void apiVideoPlaysItsFirstStreamAndShowsHotVideosAndTakesOneThumb() throws Exception {
        NewsVideoActivity video = videoFromTab("街头艺人的精彩表演");
        MediaLayout player = video.findViewById(R.id.common_videoView);
        // This row's stream url arrives later, so the test waits until the player's mUrl field,
        // read reflectively, holds it.
        AppRunner.waitFor(() -> "http://video.portal.example/v/7002.mp4".equals(Articles.field(player, "mUrl")));

        RecyclerView hot = video.findViewById(R.id.mRecyclerView);
        AppRunner.waitFor(() -> hot.getAdapter().getItemCount() == 4);
        video.findViewById(R.id.moreVideoBtn).performClick();
        // Four hot videos show first; one click on more brings the list to seven and hides the
        // button.
        assertEquals(7, hot.getAdapter().getItemCount());
        assertEquals(View.GONE, video.findViewById(R.id.moreVideoBtn).getVisibility());

        AppRunner.waitFor(() -> text(video, R.id.thumbNumTV).length() > 0);
        // The count is read only after it appears, so the +1 check compares against the server's
        // value. The button turning disabled is the sign that the thumb was taken.
        int thumbs = Integer.parseInt(text(video, R.id.thumbNumTV));
        video.findViewById(R.id.thumbImgBtn).performClick();
        AppRunner.waitFor(() -> !video.findViewById(R.id.thumbImgBtn).isEnabled());
        assertEquals(String.valueOf(thumbs + 1), text(video, R.id.thumbNumTV));
        // The thumb increase is keyed by thumb_ plus the item nid, as play_ was for 7001.
        assertTrue(TestBackend.requests().toString().contains("/1/countnum/increase?key=thumb_7002"));
    }

    @Test
    public void videoIsCollectedWithItsItemForTheCollectionList() throws Exception {
        NewsVideoActivity video = videoFromTab("航拍大美山河，五分钟看遍四季");
        video.findViewById(R.id.tvButtonCollection).performClick();
        // The cursor is closed by try-with-resources; the row is looked up by the page url, not
        // the stream url.
        try (Cursor c = video.getContentResolver().query(WebURLContentProvider.CONTENT_URI,
                new String[]{"title", "activity_page", "data"}, "url=?", new String[]{"http://m.news.portal.example/v/7001.html"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("航拍大美山河，五分钟看遍四季", c.getString(0));
            // activity_page is 4 for this video row, and data holds the item as JSON with its
            // videoUrl.
            assertEquals(4, c.getInt(1));
            assertTrue(c.getString(2).contains("\"videoUrl\":\"http://video.portal.example/v/7001.mp4\""));
        }
    }

    @Test
    public void offlineVideoPageShowsTheErrorViewAndLoadsNothing() throws Exception {
        AppRunner.loadInitData();
        // The item is built by hand and passed as the videoInfo Parcelable, so the page opens
        // without the tab or its list request.
        ListItem item = new ListItem();
        item.setTitle("离线视频");
        item.setNid("7003");
        item.setVideoUrl("http://video.portal.example/v/7003.mp4");
        ConnectivityManager cm = (ConnectivityManager) AppRunner.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network puts the device offline before the activity is created.
        shadowOf(cm).setActiveNetworkInfo(null);
        android.content.Intent intent = new android.content.Intent(AppRunner.app(), NewsVideoActivity.class).putExtra("videoInfo", (android.os.Parcelable) item);
        NewsVideoActivity video = Robolectric.buildActivity(NewsVideoActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, video.findViewById(R.id.no_net).getVisibility());
        assertEquals("网络不给力，请重试", text(video, R.id.webError));
        assertEquals(View.GONE, video.findViewById(R.id.common_videoView).getVisibility());
        ShadowLooper.idleMainLooper();
        // After idling, no request naming 7003 has reached the backend: neither the play counter
        // nor any item data.
        assertFalse(TestBackend.requests().toString().contains("7003"));
    }

    @Test
    public void pageVideoActionPlaysInVideoActivityAfterTheMobileDataPrompt() throws Exception {
        VerticalDetailActivity detail = ArticleTest.article("newsShowUrl", ArticleTest.URL);
        // The action JSON is posted as page script would post it; the test waits until an activity
        // has been started before following it.
        Articles.post(detail, "{\"action\":\"GetVideo\",\"url\":\"http://video.portal.example/v/1004.mp4\"}");
        AppRunner.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        VideoActivity player = AppRunner.follow(detail);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您当前正在移动网络下观看，是否继续？", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive answer, idling lets VideoActivity give its VideoView vv the url from
        // the action.
        ShadowLooper.idleMainLooper();
        VideoView vv = player.findViewById(R.id.vv);
        assertEquals("http://video.portal.example/v/1004.mp4", shadowOf(vv).getVideoURIString());
    }
}
