package com.veldalio.so.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.database.WebURLContentProvider;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.ui.component.LoginActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.view.CommentToolBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

/** J7: the web article page (news.VerticalDetailActivity), its bars, share, collect and JS actions. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    static final String URL = "http://m.news.portal.example/a/1001.html";

    @Before
    public void reset() throws Exception {
        Articles.reset();
    }

    static VerticalDetailActivity article(String key, String value) {
        AppRunner.loadInitData();
        Intent intent = new Intent(AppRunner.app(), VerticalDetailActivity.class).putExtra(key, value);
        return Robolectric.buildActivity(VerticalDetailActivity.class, intent).setup().get();
    }

    static CommentToolBar commentBar(VerticalDetailActivity a) throws Exception {
        Articles.post(a, "{\"action\":\"ShowCommentToolbar\",\"nid\":\"1001\",\"contentId\":\"1001\"}");
        AppRunner.waitFor(() -> a.findViewById(R.id.comment_toolbar_view).getVisibility() == View.VISIBLE);
        return a.findViewById(R.id.comment_toolbar_view);
    }

    static int collected(String url) {
        try (Cursor c = AppRunner.app().getContentResolver().query(WebURLContentProvider.CONTENT_URI,
                new String[]{"title"}, "url=?", new String[]{url}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void homeRowOpensArticleWhosePageShowsCommentBarWithServerCount() throws Exception {
        MainActivity main = AppRunner.startMain();
        Articles.clickRow(main, "全国大部地区迎来降温，气象台发布寒潮预警");
        VerticalDetailActivity detail = AppRunner.follow(main);
        assertEquals(URL, shadowOf(detail.getWebView()).getLastLoadedUrl());

        CommentToolBar bar = commentBar(detail);
        assertTrue(TestBackend.requests().toString().contains("/1/commentNew/querycommentnum?nid=1001"));
        assertEquals(2, Articles.field(bar.commentButton, "notificationNumber"));
        assertEquals(View.GONE, detail.findViewById(R.id.noCommentToolbar).getVisibility());
    }

    @Test
    public void commentBarSharesTheShortenedPageAndCollectsIt() throws Exception {
        VerticalDetailActivity detail = article("newsShowUrl", URL);
        CommentToolBar bar = commentBar(detail);

        bar.findViewById(R.id.imageButtonShare1).performClick();
        AppRunner.waitFor(() -> TestBackend.requests().toString().contains("/shorten"));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(9, board.getListView().getAdapter().getCount());
        shadowOf(board).clickOnItem(0);
        AppRunner.waitFor(() -> " 分享失败啦".equals(ShadowToast.getTextOfLatestToast()));

        bar.collectionButton.performClick();
        assertEquals(1, collected(URL));
        assertTrue(bar.collectionButton.isSelected());
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        bar.collectionButton.performClick();
        assertEquals(0, collected(URL));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writingACommentAsksGuestsToLogIn() throws Exception {
        VerticalDetailActivity detail = article("newsShowUrl", URL);
        CommentToolBar bar = commentBar(detail);
        bar.findViewById(R.id.layout_write).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageWithoutCommentsGetsHomeRefreshShareCollectBar() throws Exception {
        VerticalDetailActivity detail = article("newsShowUrl", URL);
        shadowOf(detail.getWebView()).getWebViewClient().onPageFinished(detail.getWebView(), URL);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.noCommentToolbar).getVisibility());

        detail.findViewById(R.id.tvButtonCollection).performClick();
        assertEquals(1, collected(URL));
        ShadowLooper.idleMainLooper();
        detail.findViewById(R.id.tvButtonHome).performClick();
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void failedLoadShowsErrorViewInsteadOfThePage() throws Exception {
        VerticalDetailActivity detail = article("newsShowUrl", URL);
        shadowOf(detail.getWebView()).getWebViewClient().onReceivedError(detail.getWebView(), -2, "down", URL);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.default_errorview).getVisibility());
        assertEquals(View.GONE, detail.getWebView().getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.share_layout).getVisibility());
    }

    @Test
    public void pushedArticleShowsItsTitleAndBackGoesToMain() throws Exception {
        AppRunner.loadInitData();
        Intent intent = new Intent(AppRunner.app(), VerticalDetailActivity.class)
                .putExtra("pushUrl", URL).putExtra("title", "推送标题").putExtra("mpush", "mpush");
        VerticalDetailActivity detail = Robolectric.buildActivity(VerticalDetailActivity.class, intent).setup().get();
        assertEquals(URL, shadowOf(detail.getWebView()).getLastLoadedUrl());
        assertTrue(AppRunner.texts(detail.getWindow().getDecorView()).contains("推送标题"));

        detail.findViewById(R.id.custom_action_bar_left_img).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void newsSettingShowsTheMenuWhoseFontSizeThePageGetsBack() throws Exception {
        VerticalDetailActivity detail = article("newsShowUrl", URL);
        View bar = detail.findViewById(R.id.verticalDetailActionbar);
        assertEquals(View.GONE, bar.getVisibility());
        Articles.post(detail, "{\"action\":\"NewsSetting\",\"font\":\"setFont\"}");
        AppRunner.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("javascript:setFont('M')", shadowOf(detail.getWebView()).getLastLoadedUrl());

        detail.findViewById(R.id.custom_action_bar_right_img).performClick();
        View menu = shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView();
        ((ViewGroup) menu.findViewById(R.id.segment_control)).getChildAt(3).performClick();
        Articles.post(detail, "{\"action\":\"NewsSetting\",\"font\":\"setFont\"}");
        AppRunner.waitFor(() -> "javascript:setFont('XL')".equals(shadowOf(detail.getWebView()).getLastLoadedUrl()));
    }
}
