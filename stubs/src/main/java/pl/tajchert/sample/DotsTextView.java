// Stand-in for the DotsTextView library view: a TextView whose "..." fills in one dot at a time while it plays.
package pl.tajchert.sample;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DotsTextView extends TextView {
    private static final long STEP_MS = 400;
    private int mDots;
    private boolean mPlaying;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // This stub cycles the text through zero to three dots every 400 ms, unlike the
            // library's view, which keeps all three dots shown and makes them jump.
            mDots = (mDots + 1) % 4;
            setText("...".substring(0, mDots));
            postDelayed(this, STEP_MS);
        }
    };

    public DotsTextView(Context context) {
        super(context);
    }

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showAndPlay() {
        setVisibility(VISIBLE);
        if (!mPlaying) {
            mPlaying = true;
            mDots = 0;
            setText("");
            postDelayed(mStep, STEP_MS);
        }
    }

    public void hideAndStop() {
        mPlaying = false;
        removeCallbacks(mStep);
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStep);
        mPlaying = false;
        super.onDetachedFromWindow();
    }
}
