// Stand-in for the Umeng feedback SDK's Conversation: user replies are kept here; a sync sends nothing, as no feedback service is in this build.
package com.umeng.fb.model;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final List<Reply> replies = new ArrayList<>();

    public void addUserReply(String content) {
        replies.add(new Reply(content));
    }

    /** Nothing is sent or received, so the listener is not called. */
    public void sync(SyncListener listener) {
    }
}
