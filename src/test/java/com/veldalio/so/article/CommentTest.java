/*
 * Drives QueryCommentActivity and DetailCommentActivity. commentList opens an article, shows its
 * comment bar and follows the bar's comment button to the list page. Bridge messages
 * (ShowCommentListToolbar, Reply, or the post call from the page's own script) reveal the comment
 * box. For a guest, focusing the box starts LoginActivity; a logged-in user's comment goes to
 * insertcomment and is put back into the page through a javascript: call. The last tests cover the
 * list page's error view and the report item in the article's menu.
 */
package com.veldalio.so.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import backend.TestBackend;
import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.account.Account;
import com.veldalio.so.news.CommentRequest;
import com.veldalio.so.news.QueryCommentActivity;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.ui.component.DetailCommentActivity;
import com.veldalio.so.ui.component.LoginActivity;
import com.veldalio.so.ui.view.CommentToolBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The comment list page (QueryCommentActivity), writing and replying, the report page (DetailCommentActivity). */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Before
    public void reset() throws Exception {
        // The same reset as ArticleTest, so the recorded requests and ButterKnife's debounce gate
        // start fresh.
        Articles.reset();
    }

    static QueryCommentActivity commentList() throws Exception {
        VerticalDetailActivity detail = ArticleTest.article("newsShowUrl", ArticleTest.URL);
        CommentToolBar bar = ArticleTest.commentBar(detail);
        // The badge button opens the list page for the nid and contentId the bar was shown with.
        bar.commentButton.performClick();
        return AppRunner.follow(detail);
    }

    static WebView web(QueryCommentActivity a) {
        // The list page's WebView is webviewComment, not the article's webView.
        return a.findViewById(R.id.webviewComment);
    }

    @Test
    public void articleCommentButtonOpensTheListPageWhoseBoxAsksGuestsToLogIn() throws Exception {
        QueryCommentActivity list = commentList();
        // The address matches the commentUrl extra that ArticleTest sees the article's comment
        // button pass on.
        assertEquals("http://mob.portal.example//1/comment/queryComment?nid=1001&contentId=1001", shadowOf(web(list)).getLastLoadedUrl());
        assertTrue(AppRunner.texts(list.getWindow().getDecorView()).contains("每日资讯"));

        // the page's own script gives the screen the news id it posts comments to
        String page = new String(new URL(shadowOf(web(list)).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The page is read in full from the address the WebView loaded. The pattern matches a
        // post(...) call on a line of its own and captures its argument text.
        Matcher call = Pattern.compile("\npost\\((.*)\\);\n").matcher(page);
        assertTrue(call.find());
        // The box stays hidden until the page has handed over its nid.
        assertEquals(View.GONE, list.findViewById(R.id.comment_layout).getVisibility());
        Articles.post(list, call.group(1));
        AppRunner.waitFor(() -> list.findViewById(R.id.comment_layout).getVisibility() == View.VISIBLE);
        // The screen keeps the nid in its private mComment request, which is read through
        // Articles.field.
        assertEquals("1001", ((CommentRequest) Articles.field(list, "mComment")).getNid());
        // Focusing the box as a guest starts LoginActivity instead of letting the guest type.
        list.findViewById(R.id.comment_text).requestFocus();
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInUserPostsOnceThePageHasHandedOverItsNid() throws Exception {
        Account.logIn();
        QueryCommentActivity list = commentList();
        // The message is posted directly instead of being read from the page, since only the nid
        // is needed for posting.
        Articles.post(list, "{\"action\":\"ShowCommentListToolbar\",\"nid\":\"1001\"}");
        AppRunner.waitFor(() -> list.findViewById(R.id.comment_layout).getVisibility() == View.VISIBLE);
        ((EditText) list.findViewById(R.id.comment_text)).setText("写得好");
        list.findViewById(R.id.comment_confirm).performClick();
        // Waiting for a javascript: address catches the moment the screen puts the new comment
        // into the page.
        AppRunner.waitFor(() -> shadowOf(web(list)).getLastLoadedUrl().startsWith("javascript:"));
        // The second argument is the avatar from Account.logIn's answer and the third is the typed
        // text; the other arguments are empty.
        assertEquals("javascript:updateComments('','http://mob.portal.example/img/avatar/10001.png','写得好','','')",
                shadowOf(web(list)).getLastLoadedUrl());
        // Exactly one insertcomment request shows that the confirm button sent the comment once.
        assertEquals(1, TestBackend.requests().stream().filter(r -> r.contains("insertcomment")).count());
    }

    @Test
    public void replyLinkOfTheListPageOpensTheBoxWhichAsksGuestsToLogIn() throws Exception {
        // The list page is built directly from a commentUrl extra, so no article screen comes
        // before it.
        Intent intent = new Intent(AppRunner.app(), QueryCommentActivity.class)
                .putExtra("commentUrl", "http://mob.portal.example/1/commentNew/queryComment?nid=1001").putExtra("title", "评论");
        QueryCommentActivity list = Robolectric.buildActivity(QueryCommentActivity.class, intent).setup().get();
        // There is no comment box until the page asks for one.
        assertEquals(View.GONE, list.findViewById(R.id.comment_text).getVisibility());

        // A Reply message that names the commenter opens the box and gives it focus.
        Articles.post(list, "{\"action\":\"Reply\",\"nid\":\"1001\",\"name\":\"热心网友\",\"bid\":\"2\",\"rid\":\"2\",\"loc\":\"0\"}");
        AppRunner.waitFor(() -> list.findViewById(R.id.comment_text).getVisibility() == View.VISIBLE);
        assertTrue(list.findViewById(R.id.comment_text).isFocused());
        // With the box focused, a guest is again sent to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorViewOfAFailedListPageShowsThePageAgainWhenTappedOnline() throws Exception {
        QueryCommentActivity list = commentList();
        WebView web = web(list);
        View error = list.findViewById(R.id.network_errorview);
        // Reporting the error for the loaded address replaces the page with the network error
        // view.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        // Tapping the error view hides it and brings the WebView back.
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void reportFromTheArticleMenuOpensTheReportPage() throws Exception {
        VerticalDetailActivity detail = ArticleTest.article("newsShowUrl", ArticleTest.URL);
        ArticleTest.commentBar(detail);
        // The NewsSetting message shows the action bar that carries the menu button.
        Articles.post(detail, "{\"action\":\"NewsSetting\",\"font\":\"setFont\"}");
        AppRunner.waitFor(() -> detail.findViewById(R.id.verticalDetailActionbar).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.custom_action_bar_right_img).performClick();
        PopupWindow menu = shadowOf(AppRunner.app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());

        // The menu's report item opens DetailCommentActivity on a report address that carries the
        // article's id.
        menu.getContentView().findViewById(R.id.iv_report).performClick();
        DetailCommentActivity report = AppRunner.follow(detail);
        assertEquals("http://m.news.example/news_jubao.html?url=1001",
                shadowOf((WebView) report.findViewById(R.id.webviewDetailComment)).getLastLoadedUrl());
        assertTrue(AppRunner.texts(report.getWindow().getDecorView()).contains("举报"));
    }
}
