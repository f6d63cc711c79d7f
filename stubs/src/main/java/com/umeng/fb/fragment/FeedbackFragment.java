// Stand-in for the Umeng feedback SDK's FeedbackFragment: the conversation screen of a feedback service that is not in this build; it shows a notice.
package com.umeng.fb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FeedbackFragment extends Fragment {

    public static FeedbackFragment newInstance(String conversationId) {
        // conversationId is dropped, while the SDK's fragment shows that conversation.
        return new FeedbackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView notice = new TextView(inflater.getContext());
        notice.setGravity(Gravity.CENTER);
        notice.setText("意见反馈暂不可用");
        return notice;
    }

    /** There is no conversation to reload. */
    public void refresh() {
    }
}
