/*
 * Assigns VideoListFragment's RecyclerView and SwipeRefreshLayout fields from the inflated layout
 * and clears them on unbind.
 */
package com.veldalio.so.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalio.so.R;

public class VideoListFragment_ViewBinding implements Unbinder {
  private VideoListFragment target;

  @UiThread
  public VideoListFragment_ViewBinding(VideoListFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here, with the field name in the message.
    target.mVideoRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_recyclerview, "field 'mVideoRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListFragment target = this.target;
    // Dropping target before clearing the fields makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoRecyclerView = null;
    // After unbind the fragment holds no references to these views.
    target.mSwipeRefresh = null;
  }
}
