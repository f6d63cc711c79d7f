/*
 * Robolectric tests of UserEditActivity, opened by tapping the user icon on the "my" tab after
 * Account logs in. Changing the nickname enables save. An avatar from the gallery or the camera
 * then goes through a crop intent. Saving ends at a toast, makes no modifyUserInfo request and
 * leaves the screen open. choose drives the avatar popup and returns the intent it starts.
 */
package com.veldalio.so.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.app.UserSession;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.UserEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** UserEditActivity (FragmentUserCenter): nickname and avatar, saved through the key check. */
@RunWith(RobolectricTestRunner.class)
public class UserEditTest {

    private static UserEditActivity openUserEdit() throws Exception {
        // The session must exist before the "my" tab is opened.
        Account.logIn();
        return openUserEditOfTheSession();
    }

    /** The session's user's avatar on the "my" tab opens UserEditActivity. */
    private static UserEditActivity openUserEditOfTheSession() throws Exception {
        // FileProvider keeps the roots of the first app data directory it saw; each test here has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        MainActivity main = Account.openMyTab();
        main.findViewById(R.id.user_icon).performClick();
        // follow builds the activity the click started; idling the looper lets its posted work
        // run.
        UserEditActivity edit = AppRunner.follow(main);
        ShadowLooper.idleMainLooper();
        return edit;
    }

    /** Picks the popup item, as the user does after tapping the avatar row. */
    private static ShadowActivity.IntentForResult choose(UserEditActivity edit, int item) {
        // Tapping the avatar row opens the popup; the shadow app returns the latest PopupWindow.
        // The result is the next for-result intent, or null if none was started.
        edit.findViewById(R.id.user_avatar_layout).performClick();
        PopupWindow popup = shadowOf(AppRunner.app()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        return shadowOf(edit).getNextStartedActivityForResult();
    }

    @Test
    public void nicknameAndGalleryAvatarSaveStopsAtTheKeyCheck() throws Exception {
        UserEditActivity edit = openUserEdit();
        EditText nickname = edit.findViewById(R.id.user_nickname);
        // The nickname is filled in from the session, and save stays disabled until it changes.
        assertTrue(nickname.getText().length() > 0);
        assertFalse(edit.findViewById(R.id.user_save).isEnabled());
        nickname.setText("新昵称");
        assertTrue(edit.findViewById(R.id.user_save).isEnabled());

        // The item with id register_take_photo starts an ACTION_PICK.
        ShadowActivity.IntentForResult pick = choose(edit, R.id.register_take_photo);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        // The crop's output URI is a file path; a 100×100 JPEG is written there so the image
        // exists when the crop result comes back.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries no data; the activity reads the file it named.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);

        edit.findViewById(R.id.user_save).performClick();
        ShadowLooper.idleMainLooper();
        // Save stops at this toast: no request reaches the backend and the screen stays open.
        assertEquals("包签名错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Account.requests("/1/modifyUserInfo"));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aUserWithNoAvatarOpensTheScreenWithTheServerNotice() throws Exception {
        Account.logIn();
        // The avatar is cleared before the screen opens; the nickname must still come from the
        // session.
        UserSession.getInstance().getLoginResponse().setAvatar(null);
        UserEditActivity edit = openUserEditOfTheSession();
        assertEquals("服务器提示异常", ShadowToast.getTextOfLatestToast());
        assertEquals("示例用户", ((EditText) edit.findViewById(R.id.user_nickname)).getText().toString());
    }

    @Test
    public void cameraWritesThroughTheFileProviderAndIsCropped() throws Exception {
        UserEditActivity edit = openUserEdit();
        // With the camera permission granted, the camera item starts the capture directly.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult camera = choose(edit, R.id.register_set_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture writes to a content URI whose authority is the app's FileProvider.
        assertEquals("content://com.veldalio.so", photo.getScheme() + "://" + photo.getAuthority());
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The crop that follows takes the same photo URI.
        assertEquals(photo, shadowOf(edit).getNextStartedActivityForResult().intent.getData());
    }
}
