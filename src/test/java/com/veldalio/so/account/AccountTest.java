package com.veldalio.so.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.ui.component.LoginActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.SplashActivity;
import com.veldalio.so.utility.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AccountTest {

    static MainActivity startMain() throws Exception {
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PrefUtil.setAppIsFirstLauched(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, AppRunner.launcherIntent()).setup().get();
        AppRunner.loadInitData();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return AppRunner.follow(splash);
    }

    static LoginActivity openLogin() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.home_my).performClick();
        AppRunner.waitFor(() -> main.findViewById(R.id.user_login) != null);
        main.findViewById(R.id.user_login).performClick();
        return AppRunner.follow(main);
    }

    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void explore() throws Exception {
        TestBackend.reset();
        LoginActivity login = openLogin();
        login.findViewById(R.id.register).performClick();
        com.veldalio.so.ui.component.RegisterActivity reg = AppRunner.follow(login);
        AppRunner.show(reg, "account-register");
        type(reg, R.id.register_phone, "13912345678");
        reg.findViewById(R.id.register_btn).performClick();
        AppRunner.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("BTN " + ((android.widget.Button) reg.findViewById(R.id.register_btn)).getText());
        type(reg, R.id.register_sms, "0");
        type(reg, R.id.register_password, "secret1");
        type(reg, R.id.register_confirm_password, "secret1");
        ((android.widget.CheckBox) reg.findViewById(R.id.register_choice)).setChecked(true);
        reg.findViewById(R.id.register_next).performClick();
        AppRunner.waitFor(() -> reg.isFinishing());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        android.app.Activity edit = AppRunner.follow(reg);
        AppRunner.show(edit, "account-useredit");
        System.out.println(TestBackend.requests());
    }
}
