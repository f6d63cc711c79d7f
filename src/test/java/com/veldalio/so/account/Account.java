package com.veldalio.so.account;


import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.ui.component.LoginActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.RegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import backend.TestBackend;

/** Test support for the account jobs: the app's start, the "my" tab's login row, typing, the register flow. */
final class Account {

    private Account() {
    }

    /** The launcher's way into MainActivity (as AppStartTest), then the "my" tab. */
    static MainActivity openMyTab() throws Exception {
        resetServer();
        MainActivity main = AppRunner.startMain();
        main.findViewById(R.id.home_my).performClick();
        AppRunner.waitFor(() -> main.findViewById(R.id.user_login) != null);
        return main;
    }

    /**
     * This sandbox's backend, back to its data files' state, and the app's hosts pointed at it: test
     * classes that run in other Robolectric sandboxes start servers of their own and point the hosts there.
     */
    static void resetServer() throws Exception {
        TestBackend.reset();
        TestBackend.get().applyClientProperties();
    }

    /** The "my" tab's login button. */
    static LoginActivity openLogin(MainActivity main) throws Exception {
        main.findViewById(R.id.user_login).performClick();
        return AppRunner.follow(main);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void waitForToast(String text) {
        AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The requests the server received whose address contains the path. */
    static long requests(String path) {
        return TestBackend.requests().stream().filter(r -> r.contains(path)).count();
    }

    /** Login -> "注册账号" -> phone, SMS code from the server, password (agreement ticked) -> "下一步": the user is registered and logged in. */
    static RegisterActivity register(LoginActivity login, String phone) throws Exception {
        login.findViewById(R.id.register).performClick();
        RegisterActivity register = AppRunner.follow(login);
        type(register, R.id.register_phone, phone);
        register.findViewById(R.id.register_btn).performClick();
        waitForToast("验证码已发送");
        type(register, R.id.register_sms, "123456");
        type(register, R.id.register_password, "secret1");
        type(register, R.id.register_confirm_password, "secret1");
        register.findViewById(R.id.register_next).performClick();
        AppRunner.waitFor(register::isFinishing);
        return register;
    }

    /** The "my" tab's logout button: the dialog it shows. */
    static View logoutDialog(MainActivity main) {
        main.findViewById(R.id.btn_logout).performClick();
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
    }
}
