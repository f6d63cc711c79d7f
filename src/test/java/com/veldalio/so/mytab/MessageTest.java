/*
 * Tests the push inbox by handing messages to MIPushReceiver through MyTab.push, then opening
 * MessageActivity from the my tab. In the content JSON, t picks what a tap opens and u gives the
 * address. n becomes the opened page's title, s is shown in the row, and v holds the video's
 * ListItem. The other tests drive rename, delete and clear through the swipe menu and dialogs.
 * They also check how many messages are kept once many arrive.
 */
package com.veldalio.so.mytab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.news.NewsVideoActivity;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.component.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The push inbox, fed by the push receiver through the provider's message address. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * The same article URL serves both the type 0 and type 1 pushes.
     */
    private static final String NEWS = "http://m.news.portal.example/a/1001.html";

    private static MessageActivity openInbox(int rows) throws Exception {
        MessageActivity inbox = MyTab.open(MyTab.openMyTab().get(), R.id.tv_message);
        MyTab.rows(inbox, rows);
        return inbox;
    }

    @Test
    public void pushedMessagesAreListedNewestFirstAndATapOpensThePageOfTheirType() throws Exception {
        MyTab.push("网页", "{\"t\":\"0\",\"u\":\"" + NEWS + "\",\"n\":\"推送\",\"s\":\"示例新闻网\"}");
        MyTab.push("新闻", "{\"t\":\"1\",\"u\":\"" + NEWS + "\"}");
        MyTab.push("搜索", "{\"t\":\"2\",\"u\":\"http://m.portal.example/page_mobile/search.htm?keys=a\"}");
        // Type 3 has an empty u; the player gets its ListItem from the v object instead.
        MyTab.push("视频", "{\"t\":\"3\",\"u\":\"\",\"v\":{\"title\":\"视频一\"}}");
        MessageActivity inbox = openInbox(4);
        List<String> texts = AppRunner.texts(inbox.findViewById(R.id.collection_listview));
        // Newest first: the last push, 视频, lists above the first, 网页.
        assertTrue(texts.indexOf("视频") < texts.indexOf("网页"));
        assertTrue(texts.contains("示例新闻网"));

        ListView list = inbox.findViewById(R.id.collection_listview);
        Intent[] opened = new Intent[4];
        // Taps run top to bottom, so opened holds video, search, news, then web page.
        for (int i = 0; i < 4; i++) {
            list.performItemClick(list.getChildAt(i), i, i);
            opened[i] = shadowOf(inbox).getNextStartedActivity();
        }
        assertEquals(NewsVideoActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("视频一", ((ListItem) opened[0].getParcelableExtra("videoInfo")).getTitle());
        assertEquals(CommonSearchResultActivity.class.getName(), opened[1].getComponent().getClassName());
        // Pushed pages carry their address in pushUrl, not in the url or newsShowUrl extras that
        // favourites use.
        assertEquals("http://m.portal.example/page_mobile/search.htm?keys=a", opened[1].getStringExtra("pushUrl"));
        assertEquals(VerticalDetailActivity.class.getName(), opened[2].getComponent().getClassName());
        assertEquals(NEWS, opened[2].getStringExtra("pushUrl"));
        assertEquals(VerticalDetailActivity.class.getName(), opened[3].getComponent().getClassName());
        // A type 0 web push also opens VerticalDetailActivity, titled from the n field.
        assertEquals("推送", opened[3].getStringExtra("title"));

        // Row 3 is the oldest, the 网页 push. Once tapped, it is marked browsed and its title is
        // repainted in title_isBrowsed. This can happen after the list reloads, so it is polled.
        AppRunner.waitFor(() -> ((TextView) list.getChildAt(3).findViewById(R.id.txt_message_title)).getCurrentTextColor()
                == inbox.getResources().getColor(R.color.title_isBrowsed));
    }

    @Test
    public void swipeMenuRenamesAndDeletesAndClearLeavesTheEmptyNotice() throws Exception {
        MyTab.push("旧标题", "{\"t\":\"1\",\"u\":\"" + NEWS + "\"}");
        MyTab.push("另一条", "{\"t\":\"1\",\"u\":\"" + NEWS + "\"}");
        MessageActivity inbox = openInbox(2);
        ListView list = inbox.findViewById(R.id.collection_listview);

        // Row 1 is 旧标题. This dialog's field is editTitle, not the favourites' editName.
        MyTab.menu(list, 1, "编辑");
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.editTitle)).setText("新标题");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor(() -> AppRunner.texts(list).contains("新标题"));

        MyTab.menu(list, 0, "删除");
        AppRunner.waitFor(() -> list.getCount() == 1);
        // Row 0 was the newer push, 另一条, so it must be the one removed.
        assertFalse(AppRunner.texts(list).contains("另一条"));

        inbox.findViewById(R.id.custom_action_bar_right_tv).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor(() -> list.getCount() == 0);
        assertTrue(AppRunner.texts(inbox.getWindow().getDecorView()).contains("暂无内容"));
    }

    @Test
    public void inboxKeepsFewerThanFiftyMessagesDroppingTheOldest() throws Exception {
        for (int i = 1; i <= 52; i++) {
            MyTab.push("消息" + i, "{\"t\":\"1\",\"u\":\"" + NEWS + "\"}");
        }
        // Fifty-two messages go in and forty-nine are kept. The three oldest, 消息1 to 消息3, are
        // dropped.
        MessageActivity inbox = openInbox(49);
        ListView list = inbox.findViewById(R.id.collection_listview);
        assertEquals("消息52", ((TextView) list.getChildAt(0).findViewById(R.id.txt_message_title)).getText().toString());
        // Only visible rows have child views, so the list is scrolled to position 48. getChildAt
        // then takes the offset from the first visible row.
        list.setSelection(48);
        AppRunner.waitFor(() -> list.getLastVisiblePosition() == 48);
        TextView last = list.getChildAt(48 - list.getFirstVisiblePosition()).findViewById(R.id.txt_message_title);
        // The bottom row is the oldest kept message, 消息4.
        assertEquals("消息4", last.getText().toString());
    }
}
