/*
 * Drives NativeNewsDetailActivity and NewsImgActivity under Robolectric and checks several
 * results: what they render, the intents they start, their toasts, clipboard writes, collection
 * rows and the requests that reach TestBackend. Every screen is built by open from a single news
 * id. article also waits for the content scroll view, so text and child views are read only after
 * the detail has arrived. Each test runs after Articles.reset() and builds its own activity, so
 * none depends on another's state.
 */
package com.veldalio.so.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.news.NativeNewsDetailActivity;
import com.veldalio.so.news.NewsImgActivity;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.ui.component.CommonSearchResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.TestBackend;

/** The native article (NativeNewsDetailActivity, its renderers and menu) and the picture album (NewsImgActivity). */
@RunWith(RobolectricTestRunner.class)
public class NativeArticleTest {

    @Before
    public void reset() throws Exception {
        Articles.reset();
    }

    static <T extends android.app.Activity> T open(Class<T> cls, String nid) {
        AppRunner.loadInitData();
        Intent intent = new Intent(AppRunner.app(), cls).putExtra("mNId", nid)
                .putExtra("picUrl", "http://m.portal.example/img/news/" + nid + "_1.png")
                .putExtra("webUrl", "http://m.news.portal.example/a/" + nid + ".html");
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views are attached when it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static NativeNewsDetailActivity article() {
        NativeNewsDetailActivity a = open(NativeNewsDetailActivity.class, "1001");
        // The scroll view becoming visible marks a loaded detail; reading views any earlier would
        // see an empty page.
        AppRunner.waitFor(() -> a.findViewById(R.id.contentScroll).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void nativeArticleRendersTheServerDetailAndOpensRelatedNews() throws Exception {
        AppRunner.startMain();
        NativeNewsDetailActivity a = article();
        List<String> texts = AppRunner.texts(a.getWindow().getDecorView());
        assertTrue(texts.contains("全国大部地区迎来降温，气象台发布寒潮预警"));
        assertTrue(texts.contains("示例新闻网"));
        assertTrue(texts.contains("责任编辑： 示例编辑"));
        assertTrue(texts.contains("全国大部地区迎来降温，气象台发布寒潮预警。记者从有关方面获悉，相关工作正在有序推进。"));
        ViewGroup content = a.findViewById(R.id.contentViewLl);
        // The body is rendered as exactly three child views of contentViewLl; the font-size check
        // in another test reads the first of them.
        assertEquals(3, content.getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.comment_toolbar_view).getVisibility());
        // The detail is requested by the same nid that open passed as mNId.
        assertTrue(TestBackend.requests().toString().contains("/1/category/newsDetailHtml?nid=1001"));

        Articles.clickRow(a, "新一代高速列车完成试运行，最高时速再创纪录");
        Intent related = shadowOf(a).getNextStartedActivity();
        // A related-news row opens VerticalDetailActivity with that item's page url, here id 1002,
        // as newsShowUrl.
        assertEquals(VerticalDetailActivity.class.getName(), related.getComponent().getClassName());
        assertEquals("http://m.news.portal.example/a/1002.html", related.getStringExtra("newsShowUrl"));
    }

    @Test
    public void tagSearchesLikeCountsAndShareReachesTheShareService() throws Exception {
        NativeNewsDetailActivity a = article();
        ViewGroup tags = a.findViewById(R.id.tagsLl);
        tags.getChildAt(0).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonSearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("推荐", search.getStringExtra("keyword"));
        // The url carries the keyword percent-encoded as UTF-8 in keys, followed by from=client.
        assertEquals("http://m.portal.example/page_mobile/search.htm?keys=%E6%8E%A8%E8%8D%90&from=client", search.getStringExtra("url"));

        a.findViewById(R.id.upCountImg).performClick();
        assertEquals("1", ((TextView) a.findViewById(R.id.upCountTv)).getText().toString());
        // Idling runs whatever the like posted to the main looper, so the toast read after sharing
        // comes from the share and not from earlier work.
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.weixinShareTv).performClick();
        ShadowLooper.idleMainLooper();
        // The text is compared exactly, leading space included.
        assertEquals(" 分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuSetsFontSizeCopiesCollectsAndFlagsTheNews() throws Exception {
        NativeNewsDetailActivity a = article();
        a.findViewById(R.id.barMoreBtn).performClick();
        // The more button shows a popup window; its content view holds the font control and the
        // copy, collect and report buttons used below.
        View menu = shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView();
        ((ViewGroup) menu.findViewById(R.id.segment_control)).getChildAt(2).performClick();
        TextView first = (TextView) ((ViewGroup) a.findViewById(R.id.contentViewLl)).getChildAt(0);
        // getTextSize is in pixels, so the third segment is expected to set 20 sp. With a
        // scaledDensity of 2.0 that is 40 px, within 0.1.
        assertEquals(20f * a.getResources().getDisplayMetrics().scaledDensity, first.getTextSize(), 0.1f);

        menu.findViewById(R.id.iv_copy_link).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the nid on the clipboard, not the webUrl.
        assertEquals("1001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        menu.findViewById(R.id.iv_collect).performClick();
        // Exactly one collection row is expected for the article's webUrl.
        assertEquals(1, ArticleTest.collected("http://m.news.portal.example/a/1001.html"));

        menu.findViewById(R.id.iv_not_interested).performClick();
        AppRunner.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The report is sent with the nid as url and types=8. The success toast is awaited first,
        // so the request has been made by the time it is checked.
        assertTrue(TestBackend.requests().toString().contains("/1/question?url=1001&types=8"));
    }

    @Test
    public void albumShowsItsPicturesAndSource() throws Exception {
        NewsImgActivity a = open(NewsImgActivity.class, "1003");
        AppRunner.waitFor(() -> ((ViewPager) a.findViewById(R.id.imgViewpager)).getAdapter() != null);
        // indexTv2 shows the picture count after a slash: four pictures for album 1003.
        assertEquals("/4", ((TextView) a.findViewById(R.id.indexTv2)).getText().toString());
        assertTrue(AppRunner.texts(a.getWindow().getDecorView()).contains("航拍春日田野：油菜花海连成一片"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.share_toolbar_view).getVisibility());
        a.findViewById(R.id.sourceTv).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("http://m.news.portal.example/", web.getStringExtra("url"));
    }
}
