/*
 * Test helpers that drive the app through Robolectric. app starts the backend and returns the
 * application. startMain grants storage, runs SplashActivity, loads the init data, lets the
 * splash's delay pass, and then starts the activity the splash asked for. waitFor is the common
 * wait, pumping the main looper until a condition holds, while texts and show read a screen back
 * as strings and as a PNG.
 */
package com.veldalio.so;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.MainService;
import com.veldalio.so.ui.component.SplashActivity;
import com.veldalio.so.utility.PrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.TestBackend;

/** Test support: runs the app as its launcher does, against the backend stand-in. */
public final class AppRunner {

    private AppRunner() {
    }

    public static Application app() {
        // Every helper that needs the app goes through here, so the backend is started before the
        // app is touched.
        TestBackend.start();
        return RuntimeEnvironment.getApplication();
    }

    /** Runs MainService (the init data request) the way SplashActivity starts it, and waits for its answer. */
    public static void loadInitData() {
        Intent intent = new Intent(app(), MainService.class);
        // getAllDataFromServer is called directly on the created service rather than by handing it
        // the intent, and the wait then covers an answer delivered later.
        Robolectric.buildIntentService(MainService.class, intent).create().get().getAllDataFromServer();
        waitFor(() -> com.veldalio.so.app.SoAPP.getServerData() != null);
    }

    /** The launcher's way into MainActivity (storage granted, not the first run), with the init data loaded. */
    public static MainActivity startMain() throws Exception {
        // Without this grant SplashActivity asks PermissionsActivity first, as AppStartTest's
        // denial test shows.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PrefUtil.setAppIsFirstLauched(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        loadInitData();
        // Runs the main looper 3 s ahead so the splash has acted before follow reads what it
        // started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        MainActivity main = follow(splash);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("homeBar") != null);
        return main;
    }

    /** The activity class the manifest's launcher intent names. */
    public static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Starts the activity that the given activity asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        // The intent is taken off the shadow's list, so calling follow twice on one activity gives
        // the one started before it, or fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        // The cast is unchecked, so a caller expecting the wrong activity type gets a
        // ClassCastException where it assigns the result.
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Runs the main looper and background work until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            // The condition is tried first, so one that already holds returns after only the final
            // idle.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                // Runs what is due on the main thread; the 20 ms sleep gives background threads
                // time to post their results.
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more pass, so work posted by the step that made the condition true has run too.
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the shown text views under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree, since its children are not visited.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            // Texts are trimmed and blank ones dropped, in depth-first order, so contains checks
            // compare trimmed strings.
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Prints the screen's texts and writes a PNG of it under target/. */
    public static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(root));
        // An exact 480×800 measure and layout gives every screenshot the same frame, matching the
        // bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws; a file of the same
        // name is overwritten.
        File out = new File("target/" + name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
