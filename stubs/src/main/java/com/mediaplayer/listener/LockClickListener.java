// Stand-in for the video player library's LockClickListener: told when the full-screen lock button is toggled.
package com.mediaplayer.listener;

import android.view.View;

public interface LockClickListener {

    void onClick(View view, boolean lock);
}
