// Stand-in for the iFlytek speech SDK's SpeechUnderstander: no speech engine is in this build, so start-up reports a failure code and every session ends in an error.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechUnderstander {
    /** The code reported when the engine is missing (the stand-in's own number). */
    public static final int ERROR_NO_ENGINE = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();

    private SpeechUnderstander() {
    }

    public static SpeechUnderstander createUnderstander(Context context, final InitListener listener) {
        SpeechUnderstander understander = new SpeechUnderstander();
        if (listener != null) {
            understander.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ERROR_NO_ENGINE);
                }
            });
        }
        return understander;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** Never listening: a session ends as soon as it starts. */
    public boolean isUnderstanding() {
        return false;
    }

    /** Returns 0 (started) and then reports, after this call returns, an error to the listener. */
    public int startUnderstanding(final SpeechUnderstanderListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SpeechError(ERROR_NO_ENGINE, "no speech engine in this build"));
            }
        });
        return 0;
    }

    public void stopUnderstanding() {
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
