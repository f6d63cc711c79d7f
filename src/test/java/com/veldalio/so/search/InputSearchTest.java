/*
 * Drives InputSearchActivity under Robolectric, reached either from the home screen's search box
 * or built directly by open(). The tests check hot words, server suggestions, the intent the
 * search button starts, the history list with its switch and clear dialog, contact matching and
 * the contacts permission prompt. Several tests rely on state that outlives one activity instance
 * within the test: history written by one instance is read by the next, and the history switch
 * stays off in later instances, which is why the last test turns it back on in a finally block.
 * Started screens are read from the application shadow's queue of started activities.
 */
package com.veldalio.so.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.component.InputSearchActivity;
import com.veldalio.so.ui.component.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import backend.TestBackend;

/** The home search box opens InputSearchActivity: hot words, suggestions, history, contacts; a search opens the result page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputSearchTest {

    @Test
    public void searchBoxShowsHotWordsAndSuggestionsAndSearchesWithTheServerTemplate() throws Exception {
        // The search box is a clickable field on the home screen, and the click starts
        // InputSearchActivity; follow returns the activity that main started.
        MainActivity main = AppRunner.startMain();
        main.findViewById(R.id.edtSearch).performClick();
        InputSearchActivity input = AppRunner.follow(main);
        AppRunner.show(input, "input-search");
        // Every hot word in the loaded server data must appear among the texts under the window's
        // decor view.
        assertTrue(AppRunner.texts(input.getWindow().getDecorView()).containsAll(SoAPP.getServerData().getHotWordList()));
        // The template is replaced before the search button is pressed, so the result URL is built
        // from it: {key} becomes the URL-encoded keyword, and the rest of the template is kept, as
        // checked below.
        SoAPP.getServerData().setSearchboxurl("http://m.portal.example/s.htm?from=app&q={key}");
        // Clearing the request log means the suggestion request found below can only have been
        // caused by the typing that follows.
        TestBackend.reset();
        input.inputEditTxt.setText("天气");
        ListView suggest = input.findViewById(R.id.lv_suggest);
        // Suggestions arrive asynchronously from the backend, so the test polls until the list has
        // an adapter with at least one row.
        AppRunner.waitFor(() -> suggest.getAdapter() != null && suggest.getAdapter().getCount() > 0);
        AppRunner.show(input, "input-search-suggest");
        assertTrue(TestBackend.requests().toString(), TestBackend.requests().stream().anyMatch(r -> r.contains("/1/suggestionword")));
        input.findViewById(R.id.btn_search).performClick();
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(CommonSearchResultActivity.class.getName(), next.getComponent().getClassName());
        // The keyword is percent-encoded as UTF-8 bytes in place of {key}, while from=app is kept
        // as written.
        assertEquals("http://m.portal.example/s.htm?from=app&q=%E5%A4%A9%E6%B0%94", next.getStringExtra("url"));
        assertEquals("天气", next.getStringExtra("keyword"));
    }

    /**
     * Init data must be loaded before the build so that server data such as hot words and
     * templates exists; setup() takes the activity through create, start and resume.
     */
    private static ActivityController<InputSearchActivity> open() {
        AppRunner.loadInitData();
        return Robolectric.buildActivity(InputSearchActivity.class, new Intent(AppRunner.app(), InputSearchActivity.class)).setup();
    }

    private static ListView history(InputSearchActivity input) {
        return input.findViewById(R.id.lv_history);
    }

    @Test
    public void hotWordSearchGoesIntoHistoryWhichCanBeHiddenAndCleared() throws Exception {
        // First instance: a hot-word search, which should go into history.
        ActivityController<InputSearchActivity> first = open();
        AppRunner.show(first.get(), "input-search-hotwords");
        // withText finds the visible TextView showing the hot word; clicking it starts a search
        // for that exact word.
        SearchFlow.withText(first.get().getWindow().getDecorView(), "世界杯").performClick();
        assertEquals("世界杯", shadowOf(AppRunner.app()).getNextStartedActivity().getStringExtra("keyword"));
        // The first instance is paused before the second is built, as happens when the screen is
        // left; the second instance must then list the word searched by the first.
        first.pause();

        ActivityController<InputSearchActivity> second = open();
        ListView list = history(second.get());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The row is built directly from the adapter, and its only text is the searched word.
        assertEquals(Arrays.asList("世界杯"), AppRunner.texts(list.getAdapter().getView(0, null, list)));
        // Clicking history row 0 searches that word again.
        list.performItemClick(null, 0, 0);
        assertEquals("世界杯", shadowOf(AppRunner.app()).getNextStartedActivity().getStringExtra("keyword"));
        ((CheckBox) second.get().findViewById(R.id.check_switch_history)).setChecked(false);
        // Unchecking the switch hides the list at once, in the same instance.
        assertEquals(View.GONE, list.getVisibility());
        second.pause();

        InputSearchActivity third = open().get();
        // The switch state carries over, so a new instance opens with history hidden.
        assertEquals(View.GONE, history(third).getVisibility());
        // The clear button still works while history is hidden, and it asks for confirmation
        // through an AlertDialog whose positive button does the clearing.
        third.findViewById(R.id.btn_clear_history).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The condition is always true, so the call returns at its first check; whatever AppRunner
        // runs while waiting happens before the count below is read.
        AppRunner.waitFor(() -> true);
        // The open instance's adapter is emptied in place.
        assertEquals(0, history(third).getAdapter().getCount());
        // A fresh instance shows no adapter at all once history is empty, rather than an empty
        // one.
        assertNull(history(open().get()).getAdapter());
    }

    /** With an empty box the button reads 取消 and searches nothing (it closes the screen only while the keyboard is up). */
    @Test
    public void emptyQuerySearchesNothing() {
        InputSearchActivity input = open().get();
        // The queue is cleared first, so a null after the click proves that the click started
        // nothing, rather than finding leftovers from setup.
        shadowOf(AppRunner.app()).clearNextStartedActivities();
        // The keyboard's search action on an empty box must leave the button reading 取消 and start
        // no search either.
        input.inputEditTxt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Button button = input.findViewById(R.id.btn_search);
        assertEquals("取消", button.getText().toString());
        button.performClick();
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    @Test
    public void grantedContactsAreMatchedByPinyinAndDialled() throws Exception {
        // The permission is granted before the activity exists, so it reads contacts instead of
        // asking for them.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        RoboCursor contacts = new RoboCursor();
        // The cursor supplies display name, number and primary sort key, which are the columns the
        // matching reads.
        contacts.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
        contacts.setResults(new Object[][]{{"张三", "138 0000 1111", "张三"}, {"李四", "139-0000-2222", "李四"}});
        // Any query on the phone-data URI now returns these two rows.
        shadowOf(AppRunner.app().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);
        InputSearchActivity input = open().get();
        // The contact list is held in a private field of the presenter's inputBiz object, and it
        // is reached by reflection.
        Object biz = ReflectionHelpers.getField(input.presenter, "inputBiz");
        // Contacts load asynchronously, so the test waits until the list has been filled before
        // typing.
        AppRunner.waitFor(() -> !((List<?>) ReflectionHelpers.getField(biz, "mAllContactsList")).isEmpty());

        // The letters zs must match 张三 through the pinyin initials of the name.
        input.inputEditTxt.setText("zs");
        ListView suggest = input.findViewById(R.id.lv_suggest);
        View row = suggest.getAdapter().getView(0, null, suggest);
        // A contact row shows the name and the number exactly as stored, spaces included.
        assertEquals(Arrays.asList("张三", "138 0000 1111"), AppRunner.texts(row));
        row.performClick();
        Intent dial = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI keeps the number unchanged, spaces and all.
        assertEquals("tel:138 0000 1111", dial.getDataString());
    }

    @Test
    public void contactsAreAskedForAndADenialIsExplainedOnce() {
        InputSearchActivity input = open().get();
        // Without a grant, opening the screen requests READ_CONTACTS alone, with request code 3.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(input).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), Arrays.asList(asked.requestedPermissions));
        assertEquals(3, asked.requestCode);
        // A denial is fed back with the same code 3, and the first denial explains itself in a
        // dialog.
        input.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("关闭联系人权限无法搜索本地联系人",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Dialog tracking is reset so that the check below sees only dialogs raised by the second
        // denial.
        ShadowDialog.reset();
        input.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A second denial shows nothing, so the explanation appears once.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deletingTheTypedWordKeepsHistoryHiddenWhileItsSwitchIsOff() {
        InputSearchActivity input = open().get();
        CheckBox historySwitch = input.findViewById(R.id.check_switch_history);
        // With the switch off, editing the box must not bring history back.
        historySwitch.setChecked(false);
        try {
            input.inputEditTxt.setText("天气");
            // Emptying the box is the step that could re-show history.
            input.inputEditTxt.setText("");
            assertEquals(View.GONE, history(input).getVisibility());
        } finally {
            // The switch is restored even if the assertion fails, because its state carries over
            // to later instances.
            historySwitch.setChecked(true);
        }
    }
}
