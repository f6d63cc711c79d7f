// Stand-in for the iFlytek speech SDK's SpeechUnderstander, standing for the microphone and recogniser: what the user says is the text of the JVM system property "speech.said". A session answers it as the SDK answers text it heard without a semantic answer ({"rc":4,"text":...}); with nothing set, start-up reports a failure code and every session ends in an error.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class SpeechUnderstander {
    /** The code reported when the engine is missing (the stand-in's own number). */
    public static final int ERROR_NO_ENGINE = 1;
    /** The semantic answer code for text that matched no service. */
    private static final int RC_NO_SEMANTIC = 4;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeechUnderstander() {
    }

    public static SpeechUnderstander createUnderstander(Context context, final InitListener listener) {
        SpeechUnderstander understander = new SpeechUnderstander();
        if (listener != null) {
            understander.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(System.getProperty("speech.said") == null ? ERROR_NO_ENGINE : 0);
                }
            });
        }
        return understander;
    }

    /**
     * Every key and value is ignored and true is returned, unlike the SDK, where parameters such
     * as language and audio source set up the session.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Never listening: a session ends as soon as it starts. */
    public boolean isUnderstanding() {
        return false;
    }

    /** Returns 0 (started) and then reports, after this call returns, what was said, or an error, to the listener. */
    public int startUnderstanding(final SpeechUnderstanderListener listener) {
        final String said = System.getProperty("speech.said");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (said == null) {
                    listener.onError(new SpeechError(ERROR_NO_ENGINE, "no speech engine in this build"));
                    return;
                }
                listener.onBeginOfSpeech();
                listener.onEndOfSpeech();
                listener.onResult(new UnderstanderResult("{\"rc\":" + RC_NO_SEMANTIC + ",\"text\":" + JSONObject.quote(said) + "}"));
            }
        });
        return 0;
    }

    /**
     * Does nothing, unlike the SDK, which stops recording and lets the pending result arrive.
     */
    public void stopUnderstanding() {
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
