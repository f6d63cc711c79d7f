/*
 * Runs VoiceActivity opened from the home screen's microphone button, with the phrase to be heard
 * set in the speech.said system property. A phrase fills InputSearchActivity's box; the phrase
 * 打开示例搜索 starts MainActivity with a speechResult URL; no phrase shows the failure panel and its
 * retry text; no network shows a toast and hides the listening controls.
 */
package com.veldalio.so.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.module.voice.VoiceActivity;
import com.veldalio.so.ui.component.InputSearchActivity;
import com.veldalio.so.ui.component.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Voice search over the speech stand-in (what is said: -Dspeech.said); the heard text goes to the search input or the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceSearchTest {

    @After
    public void saysNothing() {
        // System properties are shared by the whole JVM, so the phrase is cleared after each test
        // to keep it out of the next one.
        System.clearProperty("speech.said");
    }

    /** The home screen's microphone (audio recording granted), with the user saying the phrase. */
    private static VoiceActivity say(String phrase) throws Exception {
        // A null phrase leaves the property unset, which is how the test makes nothing be heard.
        if (phrase != null) System.setProperty("speech.said", phrase);
        MainActivity main = AppRunner.startMain();
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Audio recording is granted before the microphone is pressed.
        main.findViewById(R.id.btnAudio).performClick();
        return AppRunner.follow(main);
    }

    @Test
    public void whatIsSaidFillsTheSearchBox() throws Exception {
        VoiceActivity voice = say("北京天气");
        // Recognition is asynchronous, and the activity finishes once it has handed the text on.
        AppRunner.waitFor(voice::isFinishing);
        InputSearchActivity input = AppRunner.follow(voice);
        assertEquals("北京天气", input.inputEditTxt.getText().toString());
    }

    @Test
    public void sayingOpenTheHomeSearchOpensMain() throws Exception {
        VoiceActivity voice = say("打开示例搜索");
        AppRunner.waitFor(voice::isFinishing);
        Intent home = shadowOf(voice).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // This phrase returns to the home screen with the home URL as the speechResult extra
        // instead of filling the search box.
        assertEquals("http://m.portal.example/", home.getStringExtra("speechResult"));
    }

    @Test
    public void nothingHeardAsksToSayItAgain() throws Exception {
        VoiceActivity voice = say(null);
        // Hearing nothing makes the failure panel visible, and the action label then asks to try
        // again.
        AppRunner.waitFor(() -> voice.findViewById(R.id.include_failure).getVisibility() == View.VISIBLE);
        AppRunner.show(voice, "voice-failed");
        assertEquals("再说一次", ((TextView) voice.findViewById(R.id.voiceAction)).getText().toString());
    }

    @Test
    public void withoutNetworkVoiceSaysSoAndDoesNotListen() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) AppRunner.app()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The network is removed before the screen is built directly, skipping the home screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        VoiceActivity voice = Robolectric.buildActivity(VoiceActivity.class, new Intent(AppRunner.app(), VoiceActivity.class)).setup().get();
        assertEquals("请检查网络是否已连接", ShadowToast.getTextOfLatestToast());
        // Without a network, neither the action label nor the listening animation is shown.
        assertEquals(View.GONE, voice.findViewById(R.id.voiceAction).getVisibility());
        assertEquals(View.GONE, voice.findViewById(R.id.gif).getVisibility());
    }
}
