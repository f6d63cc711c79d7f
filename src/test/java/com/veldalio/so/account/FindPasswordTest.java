package com.veldalio.so.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.ui.component.FindPasswordActivity;
import com.veldalio.so.ui.component.LoginActivity;
import com.veldalio.so.ui.component.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J18: FindPasswordActivity with FragmentFindPassword, from the login screen's "忘记密码". */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    @Test
    public void resetsThePasswordOfARegisteredPhoneAndReturnsToLogin() throws Exception {
        MainActivity main = Account.openMyTab();
        Account.register(Account.openLogin(main), "13912345678");
        Account.logoutDialog(main).findViewById(R.id.positive).performClick();
        LoginActivity login = Account.openLogin(main);
        Account.type(login, R.id.account_text, "13912345678");
        login.findViewById(R.id.forget_passwd).performClick();
        FindPasswordActivity find = AppRunner.follow(login);
        assertEquals("139****5678", ((EditText) find.findViewById(R.id.register_phone)).getText().toString());

        Button send = find.findViewById(R.id.register_btn);
        send.performClick();
        Account.waitForToast("验证码已发送");
        assertEquals(1, Account.requests("&type=0"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("60s后重新发送", send.getText().toString());
        assertFalse(send.isEnabled());

        Account.type(find, R.id.register_sms, "123456");
        Account.type(find, R.id.register_password, "newpass1");
        Account.type(find, R.id.register_confirm_password, "newpass1");
        find.findViewById(R.id.register_next).performClick();
        Account.waitForToast("修改成功");
        assertEquals(1, Account.requests("/1/findpd?"));
        assertEquals(LoginActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
    }
}
