package com.veldalio.so.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.module.voice.VoiceActivity;
import com.veldalio.so.ui.component.InputSearchActivity;
import com.veldalio.so.ui.component.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J13: voice search over the speech stand-in; the understood text goes to the search input or the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceSearchTest {

    /** Hands the voice screen a result the way the speech SDK does. */
    private static void understood(VoiceActivity voice, String json) {
        SpeechUnderstanderListener listener = ReflectionHelpers.getField(voice, "mRecognizerListener");
        listener.onResult(new UnderstanderResult(json));
    }

    private static VoiceActivity voice() {
        return Robolectric.buildActivity(VoiceActivity.class, new Intent(AppRunner.app(), VoiceActivity.class)).setup().get();
    }

    @Test
    public void microphoneOpensVoiceAndTheUnderstoodTextFillsTheSearchBox() throws Exception {
        MainActivity main = AppRunner.startMain();
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.btnAudio).performClick();
        VoiceActivity voice = AppRunner.follow(main);
        AppRunner.waitFor(() -> voice.findViewById(R.id.include_failure).getVisibility() == View.VISIBLE);
        AppRunner.show(voice, "voice-failed");
        assertEquals("再说一次", ((TextView) voice.findViewById(R.id.voiceAction)).getText().toString());

        understood(voice, "{\"rc\":\"0\",\"service\":\"weather\",\"text\":\"北京天气\"}");
        assertTrue(voice.isFinishing());
        InputSearchActivity input = AppRunner.follow(voice);
        assertEquals("北京天气", input.inputEditTxt.getText().toString());
    }

    @Test
    public void appAndHomeCommandsAreRouted() throws Exception {
        AppRunner.loadInitData();
        understood(voice(), "{\"rc\":\"0\",\"service\":\"app\",\"text\":\"打开地图\",\"semantic\":{\"slots\":{\"name\":\"地图\"}}}");
        assertEquals("地图 ", shadowOf(AppRunner.app()).getNextStartedActivity().getStringExtra("speechResult"));

        understood(voice(), "{\"rc\":\"4\",\"text\":\"打开示例搜索\"}");
        Intent home = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("http://m.portal.example/", home.getStringExtra("speechResult"));
    }

    @Test
    public void withoutNetworkVoiceSaysSoAndDoesNotListen() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) AppRunner.app()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        VoiceActivity voice = voice();
        assertEquals("请检查网络是否已连接", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, voice.findViewById(R.id.voiceAction).getVisibility());
        assertEquals(View.GONE, voice.findViewById(R.id.gif).getVisibility());
    }
}
