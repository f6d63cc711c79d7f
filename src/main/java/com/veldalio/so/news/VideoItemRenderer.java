/*
 * Renders video content as a row 500 pixels tall that holds a thumbnail loaded from the content's
 * value. When a media URL is set, tapping the thumbnail adds a VideoView 600 pixels tall to the
 * same row, hides the thumbnail and starts playback from that URL; with no media URL the tap does
 * nothing.
 */
package com.veldalio.so.news;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.veldalio.so.R;
import com.veldalio.so.app.base.ImageLoader;

public class VideoItemRenderer extends NewsItemRenderer {

    public VideoItemRenderer(Context context) {
        super(context);
    }

    @Override
    public View render(final ContentBean content) {
        Log.i("ddd", "render: video" + content.toString());
        final LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                500);
        // Margins are in pixels: 54 on the left and 84 on the right.
        params.setMargins(54, 0, 84, 0);
        linearLayout.setLayoutParams(params);

        final ImageView imageView = new ImageView(context);
        ImageLoader.with(context).load(content.getValue()).error(R.mipmap.news_placeholder).into(imageView);
        linearLayout.addView(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null media URL leaves the thumbnail in place, so the user can tap it again
                // with no effect.
                if (content.getMediaUrl() != null) {
                    LinearLayout.LayoutParams paramsVideo = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            600);
                    // The video gets a 10-pixel top and 40-pixel bottom margin inside the row.
                    paramsVideo.setMargins(0, 10, 0, 40);

                    VideoView videoView = new VideoView(context);
                    videoView.setLayoutParams(paramsVideo);

                    linearLayout.addView(videoView);

                    videoView.setVideoURI(Uri.parse(content.getMediaUrl()));
                    videoView.requestFocus();
                    // A view set to GONE receives no further taps, so each rendered row gets at
                    // most one VideoView.
                    imageView.setVisibility(View.GONE);
                    videoView.start();
                }
            }
        });

        return linearLayout;
    }
}
