/*
 * Covers RegisterActivity, reached from the login screen's register link, and
 * RegisterUserActivity, which is built directly. The SMS code request is sent once without the
 * phone number and is refused. After a second of looper time the send button shows its idle label,
 * and a code that was never issued is refused with no register request sent. An invalid number is
 * stopped before any request is made, and the agreement link opens DetailCommentActivity.
 * RegisterUserActivity's photo popup starts a gallery pick, and its save never reaches
 * modifyUserInfo.
 */
package com.veldalio.so.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.ui.component.DetailCommentActivity;
import com.veldalio.so.ui.component.LoginActivity;
import com.veldalio.so.ui.component.RegisterActivity;
import com.veldalio.so.ui.component.RegisterUserActivity;
import com.veldalio.so.utility.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** RegisterActivity (SMS code, register, agreement) and RegisterUserActivity, behind the key gate. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** With no key the phone number is not encrypted, so the SMS code request goes without it and is refused. */
    @Test
    public void registerEndsAtTheRefusedSmsCodeWithNoAccount() throws Exception {
        LoginActivity login = Account.openLogin(Account.openMyTab());
        login.findViewById(R.id.register).performClick();
        RegisterActivity register = AppRunner.follow(login);
        // The login screen finishes once register is started from it.
        assertTrue(login.isFinishing());
        Button send = register.findViewById(R.id.register_btn);
        Account.type(register, R.id.register_phone, "13912345678");
        send.performClick();
        Account.waitForToast("手机号不能为空");
        assertEquals(1, Account.requests("/1/smsCode?"));
        assertEquals(0, Account.requests("mobileNumber="));
        // A second of main-looper time lets the work posted for the send button run; after it the
        // button shows its idle label again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("获取验证码", send.getText().toString());

        Account.type(register, R.id.register_sms, "123456");
        Account.type(register, R.id.register_password, "secret1");
        Account.type(register, R.id.register_confirm_password, "secret1");
        register.findViewById(R.id.register_next).performClick();
        // The SMS request was refused, so this code fails the local check and the register call is
        // never made.
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Account.requests("/1/register"));
        assertFalse(UserPrefs.getIsLogin());
        assertFalse(register.isFinishing());
    }

    @Test
    public void invalidPhoneNumberSendsNoSmsCode() throws Exception {
        LoginActivity login = Account.openLogin(Account.openMyTab());
        login.findViewById(R.id.register).performClick();
        RegisterActivity register = AppRunner.follow(login);
        // These are eleven digits that the number check still rejects, so no SMS request is made.
        Account.type(register, R.id.register_phone, "12345678901");
        register.findViewById(R.id.register_btn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A second of looper time gives any delayed request the chance to run before the zero
        // count is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, Account.requests("/1/smsCode"));

        register.findViewById(R.id.register_server).performClick();
        Intent agreement = shadowOf(register).getNextStartedActivity();
        assertEquals(DetailCommentActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement page receives its address through the "server" extra.
        assertNotNull(agreement.getStringExtra("server"));
    }

    @Test
    public void registerUserActivityOffersTheGalleryAndSaveStopsAtTheKeyCheck() throws Exception {
        AppRunner.app();
        // This test skips the "my" tab, so it resets the server itself, after the application has
        // been brought up.
        Account.resetServer();
        RegisterUserActivity user = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
        user.findViewById(R.id.register_photo_click).performClick();
        // The popup is looked up through the application shadow, which gives the latest popup
        // shown anywhere in the app.
        PopupWindow popup = shadowOf(AppRunner.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView gallery = popup.getContentView().findViewById(R.id.register_take_photo);
        assertEquals("从相册选择", gallery.getText().toString());
        gallery.performClick();
        // Choosing the item dismisses the popup before the pick starts.
        assertFalse(popup.isShowing());
        Intent pick = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Account.type(user, R.id.register_edit_user, "新昵称");
        user.findViewById(R.id.register_save_user).performClick();
        // A second of looper time lets the save's work run; no modifyUserInfo request means the
        // save stopped before the network.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, Account.requests("modifyUserInfo"));
    }
}
