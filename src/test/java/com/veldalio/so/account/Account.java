/*
 * Shared steps for the account tests. openMyTab resets the backend and goes from the launcher to
 * MainActivity's "my" tab, and openLogin follows that tab's login button into LoginActivity. type,
 * waitForToast and requests let a test fill a field, wait for a toast and count what reached
 * TestBackend. logIn writes a session straight into UserSession, so a test that needs a logged-in
 * user calls it before openMyTab; the tab then shows that user, and logoutDialog reaches the
 * logout confirmation from it.
 */
package com.veldalio.so.account;


import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.app.UserSession;
import com.veldalio.so.common.entity.user.LoginResponse;
import com.veldalio.so.ui.component.LoginActivity;
import com.veldalio.so.ui.component.MainActivity;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import backend.TestBackend;

/** Test support for the account jobs: the app's start, the "my" tab's login row, typing, a logged-in session. */
public final class Account {

    private Account() {
    }

    /** The launcher's way into MainActivity (as AppStartTest), then the "my" tab. */
    static MainActivity openMyTab() throws Exception {
        resetServer();
        MainActivity main = AppRunner.startMain();
        main.findViewById(R.id.home_my).performClick();
        // The login row may only appear after the click's posted work has run, so the wait keeps
        // openLogin from finding a null view.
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
        // Only the latest toast is compared, so an earlier toast with the same text passes the
        // wait until a newer one replaces it. A test that expects the same text twice resets
        // ShadowToast between the two waits.
        AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The requests the server received whose address contains the path. */
    static long requests(String path) {
        // This is a substring count over every recorded request line, so any address that merely
        // contains the path also counts. A test that expects zero relies on the reset in openMyTab
        // or Articles.reset having cleared the list.
        return TestBackend.requests().stream().filter(r -> r.contains(path)).count();
    }

    /**
     * Behind the key gate (no login, register or third-party login can pass it here): the session the
     * app keeps after a login answer, for the data files' user 13800000000.
     */
    public static void logIn() {
        // The application is brought up first so that it exists before UserSession is written.
        AppRunner.app();
        // The nickname and avatar in this answer are what LoginTest and CommentTest later expect
        // to see on screen.
        LoginResponse user = new Gson().fromJson("{\"result\":true,\"userId\":10001,\"nickName\":\"示例用户\","
                + "\"avatar\":\"http://mob.portal.example/img/avatar/10001.png\",\"msisdn\":\"13800000000\"}", LoginResponse.class);
        UserSession.getInstance().setLoginSuccess(user, 1, "13800000000", "demo-password");
    }

    /** The "my" tab's logout button: the dialog it shows. */
    static View logoutDialog(MainActivity main) {
        main.findViewById(R.id.btn_logout).performClick();
        // Idling lets the fragment transaction commit, so that findFragmentByTag can find the
        // dialog under the tag "dialog".
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
    }
}
