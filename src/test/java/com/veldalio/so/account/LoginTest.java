/*
 * Drives LoginActivity's login paths and the "my" tab's logout. Phone and third-party logins each
 * end at the "包签名错误" toast with no login request recorded. An account that is neither a phone
 * number nor an email is refused before that check is reached. Each third-party button first looks
 * for its app's package, which the tests install on the shadow PackageManager. Logout starts from
 * the session planted by Account.logIn and checks that the tab goes back to its logged-out rows.
 */
package com.veldalio.so.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.ui.component.LoginActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.utility.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity from the "my" tab; the key gate; third-party login; logout (its links: FindPasswordTest, RegisterTest). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void phoneLoginStopsAtTheKeyCheckAndSendsNothing() throws Exception {
        LoginActivity login = Account.openLogin(Account.openMyTab());
        // The login button stays disabled until both account and password have text; the two
        // values typed next turn it on.
        assertFalse(login.findViewById(R.id.login).isEnabled());
        Account.type(login, R.id.account_text, "13800000000");
        Account.type(login, R.id.passwd_text, "demo-password");
        assertTrue(login.findViewById(R.id.login).isEnabled());
        login.findViewById(R.id.login).performClick();
        // Idling lets the key check's posted result produce its toast before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("包签名错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Account.requests("/1/login"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void accountThatIsNeitherPhoneNorEmailIsRejected() throws Exception {
        LoginActivity login = Account.openLogin(Account.openMyTab());
        // Seven digits match neither a phone number nor an email, so the account check refuses
        // them.
        Account.type(login, R.id.account_text, "1380000");
        Account.type(login, R.id.passwd_text, "demo-password");
        login.findViewById(R.id.login).performClick();
        // The toast is read straight after the click with no looper idle, so this refusal is shown
        // during the click itself.
        assertEquals("账户信息错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqLoginNeedsTheQqAppThenStopsAtTheKeyCheck() throws Exception {
        LoginActivity login = Account.openLogin(Account.openMyTab());
        login.findViewById(R.id.qq_login).performClick();
        // With no package installed, the button refuses before any key check runs.
        assertEquals("没有安装QQ客户端，无法QQ登陆", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a PackageInfo with only its package name set is enough to pass the presence
        // check, so the next click goes on to the key check.
        shadowOf(login.getPackageManager()).installPackage(qq);
        login.findViewById(R.id.qq_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("包签名错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Account.requests("/1/thirdpartlogin"));
    }

    @Test
    public void weiboLoginHandsTheProfileOnAndStopsAtTheKeyCheck() throws Exception {
        LoginActivity login = Account.openLogin(Account.openMyTab());
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(login.getPackageManager()).installPackage(weibo);
        login.findViewById(R.id.weibo_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("包签名错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Account.requests("/1/thirdpartlogin"));
    }

    @Test
    public void logoutFromTheMyTab() throws Exception {
        // logIn runs before openMyTab so that the tab is built with the logged-in user's rows; the
        // nickname checked below comes from logIn's answer.
        Account.logIn();
        MainActivity main = Account.openMyTab();
        assertEquals(View.GONE, main.findViewById(R.id.user_login).getVisibility());
        assertEquals("示例用户", ((TextView) main.findViewById(R.id.user_name)).getText().toString());

        View dialog = Account.logoutDialog(main);
        assertTrue(AppRunner.texts(dialog).contains("是否注销用户"));
        dialog.findViewById(R.id.positive).performClick();
        // Idling lets the logout's toast and the tab's row changes land before they are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // UserPrefs shows that the logout was stored and not only shown on screen.
        assertFalse(UserPrefs.getIsLogin());
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_logout).getVisibility());
    }
}
