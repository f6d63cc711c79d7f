/*
 * Draws the checked state itself instead of using a button drawable. onMeasure asks for 50 by 30
 * dp unless the parent dictates otherwise. onDraw paints a pill-shaped track, green when checked
 * and grey when not, with a white thumb at the right or left end. Toggling and listener calls come
 * from CompoundButton.
 */
package com.veldalio.so.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：a CompoundButton drawn as a rounded track with a round thumb, on at the right.
 * A tap toggles it and OnCheckedChangeListener hears the change.
 */
public class CheckSwitchButton extends CompoundButton {
    private static final int COLOR_ON = Color.parseColor("#4BD763");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final float density;

    public CheckSwitchButton(Context context) {
        this(context, null);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Null button and background drawables leave onDraw as the only painting, so no default
        // check box appears.
        setButtonDrawable(null);
        setBackgroundDrawable(null);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default 50 by 30 dp, e.g. 100 by 60 px at density 2, used unless the measure spec fixes
        // or limits the size.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height turns the track ends into semicircles; e.g. a 60 px height gives radius
        // 30.
        float radius = height / 2;
        track.set(0, 0, getWidth(), height);
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        float inset = 2 * density;
        // The thumb centre sits one radius in from the right when checked and from the left when
        // not. At 100 by 60 px that is x = 70 or x = 30. The thumb radius is 30 minus the 2 dp
        // inset, which is 26 px at density 2.
        float thumbX = isChecked() ? getWidth() - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, radius, radius - inset, paint);
    }
}
