// Stand-in for the Umeng feedback SDK's Conversation: no feedback service is in this build, so a user reply is neither kept nor sent.
package com.umeng.fb.model;

import com.umeng.fb.SyncListener;

public class Conversation {
    public void addUserReply(String content) {
    }

    /** Nothing is sent or received, so the listener is not called. */
    public void sync(SyncListener listener) {
    }
}
