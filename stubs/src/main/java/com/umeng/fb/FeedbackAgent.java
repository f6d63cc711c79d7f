// Stand-in for the Umeng feedback SDK's FeedbackAgent: no feedback service or screen is in this build.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        return new Conversation();
    }

    /** The SDK's own feedback screen is not here, so nothing opens. */
    public void startFeedbackActivity() {
    }
}
