/*
 * Goes from the "my" tab through login into the find-password screen with a phone number already
 * typed. Both the SMS code request and the reset request reach the backend once each, carry no
 * mobileNumber and end in the same refusal toast. The screen stays open and starts nothing.
 */
package com.veldalio.so.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.ui.component.FindPasswordActivity;
import com.veldalio.so.ui.component.LoginActivity;
import com.veldalio.so.ui.component.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** FindPasswordActivity with FragmentFindPassword, from the login screen's "忘记密码", behind the key gate. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    /** With no key the phone number is not encrypted: the SMS code and the reset go without it and are refused. */
    @Test
    public void passwordResetEndsAtTheRefusedRequests() throws Exception {
        MainActivity main = Account.openMyTab();
        LoginActivity login = Account.openLogin(main);
        Account.type(login, R.id.account_text, "13800000000");
        login.findViewById(R.id.forget_passwd).performClick();
        FindPasswordActivity find = AppRunner.follow(login);
        // The number typed on the login screen is carried over and shown masked, with only its
        // first three and last four digits visible.
        assertEquals("138****0000", ((EditText) find.findViewById(R.id.register_phone)).getText().toString());

        find.findViewById(R.id.register_btn).performClick();
        Account.waitForToast("手机号不能为空");
        // Exactly one request shows that the button sent the request instead of being stopped
        // before it.
        assertEquals(1, Account.requests("/1/smsCode?"));
        // The button is still enabled after the refusal, so no countdown has locked it.
        assertTrue(find.findViewById(R.id.register_btn).isEnabled());

        Account.type(find, R.id.register_sms, "123456");
        Account.type(find, R.id.register_password, "newpass1");
        Account.type(find, R.id.register_confirm_password, "newpass1");
        // The earlier identical toast is cleared here; otherwise waitForToast would pass at once
        // on the old one.
        ShadowToast.reset();
        find.findViewById(R.id.register_next).performClick();
        Account.waitForToast("手机号不能为空");
        assertEquals(1, Account.requests("/1/findpd?"));
        // A count of zero over all requests shows that neither call carried the phone number
        // parameter.
        assertEquals(0, Account.requests("mobileNumber="));
        assertNull(shadowOf(find).getNextStartedActivity());
        assertFalse(find.isFinishing());
    }
}
