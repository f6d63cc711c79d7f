/*
 * Builds a horizontal row of equal-width text segments from a "|"-separated android:text
 * attribute, filling the segment at selectedIndex and outlining the rest. A click makes the
 * clicked child's index the selection, restyles every segment, and then reports that index to the
 * registered listener, so the listener always sees the segments already updated.
 */
package com.veldalio.so.ui.view.segmentcontrol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分段选择控件：one row of equal segments, one of them selected. The segment texts come from
 * android:text in the layout, separated by "|" (e.g. "小|中|大|特大").
 */
public class SegmentControl extends LinearLayout implements View.OnClickListener {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int COLOR_SELECTED = Color.parseColor("#B22222");

    public interface SegmentControlListener {
        void onSegmentControlClick(int index);
    }

    /**
     * Child index of the filled segment, starting at the first one. It is not range-checked, so an
     * index outside the children leaves every segment outlined.
     */
    private int selectedIndex = 0;
    private SegmentControlListener listener;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String texts = null;
        if (attrs != null) {
            // A string resource reference takes precedence; 0 means the attribute is not a
            // reference, and then the literal value is read, which may be null.
            int resId = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            texts = resId != 0 ? context.getString(resId) : attrs.getAttributeValue(ANDROID_NS, "text");
        }
        if (texts != null) {
            // Each piece becomes a zero-width child with weight 1, so all segments share the row
            // equally; for example, "a|b|c" gives three thirds. Empty pieces between separators
            // still become segments, while split drops trailing empty pieces.
            for (String text : texts.split("\\|")) {
                TextView segment = new TextView(context);
                segment.setText(text);
                segment.setGravity(Gravity.CENTER);
                segment.setOnClickListener(this);
                addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
        // Styles the children just added, so the initial selection shows before any click.
        updateSegments();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        updateSegments();
    }

    public void setOnSegmentControlClickListener(SegmentControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's position among the children is the segment index, because only
        // segment views are added as children.
        setSelectedIndex(indexOfChild(v));
        if (listener != null) {
            listener.onSegmentControlClick(selectedIndex);
        }
    }

    private void updateSegments() {
        // Corner radius of 4 dp converted to pixels, for example 12 px at density 3.
        float radius = 4 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == selectedIndex;
            // Each segment gets its own drawable because the fill colour differs between the
            // selected and unselected states.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(radius);
            background.setColor(selected ? COLOR_SELECTED : Color.TRANSPARENT);
            background.setStroke(1, COLOR_SELECTED);
            segment.setBackgroundDrawable(background);
            // Text colour inverts with the fill: white on the filled segment and the accent colour
            // on outlined ones.
            segment.setTextColor(selected ? Color.WHITE : COLOR_SELECTED);
        }
    }
}
