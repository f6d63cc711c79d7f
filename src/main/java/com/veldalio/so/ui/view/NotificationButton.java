/*
 * Draws the button as usual, then paints a pill-shaped red badge holding the count over its
 * top-right corner. setNotificationNumber stores the count and invalidates the view, so the badge
 * is redrawn on the next frame. Negative values hide the badge just as 0 does.
 */
package com.veldalio.so.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * ImageButton with a red number badge at its top right (e.g. the comment count). 0 hides the
 * badge; numbers above 99 show as "99+".
 */
public class NotificationButton extends ImageButton {
    private int notificationNumber;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NotificationButton(Context context) {
        this(context, null);
    }

    public NotificationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        // Text is 9 dp; the badge's height and width in onDraw are derived from this size.
        textPaint.setTextSize(9 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNotificationNumber(int number) {
        this.notificationNumber = number;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (notificationNumber <= 0) {
            return;
        }
        String text = notificationNumber > 99 ? "99+" : String.valueOf(notificationNumber);
        float textHeight = textPaint.descent() - textPaint.ascent();
        float badgeHeight = textHeight + 2;
        // The width is never less than the height, so a single digit gives a circle. Longer text
        // adds half a height of padding: a badge 20 tall with text 30 wide becomes 40 wide.
        float badgeWidth = Math.max(badgeHeight, textPaint.measureText(text) + badgeHeight / 2);
        // The badge's right edge is half the right padding in from the view's edge, and its top is
        // half the top padding down.
        float right = getWidth() - getPaddingRight() / 2f;
        float top = getPaddingTop() / 2f;
        float radius = badgeHeight / 2;
        canvas.drawRoundRect(right - badgeWidth, top, right, top + badgeHeight, radius, radius, badgePaint);
        // Ascent is negative, so subtracting half of ascent plus descent from the badge centre
        // puts the text's vertical middle on that centre.
        canvas.drawText(text, right - badgeWidth / 2, top + radius - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
