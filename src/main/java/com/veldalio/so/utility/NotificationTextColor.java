/*
 * Guesses whether the system notification style uses light text, as on a dark background. It
 * builds a notification that is never posted, inflates the layout of its content view and reads a
 * text color from it. For a FragmentActivity it takes the color of the largest TextView. Otherwise
 * it takes the color of the TextView showing a dummy title. isDarkNotification then compares that
 * color with black by RGB distance. cachedTitleColor is shared by both paths as the fallback
 * result.
 */
package com.veldalio.so.utility;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalio.so.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationTextColor {  
  
    private Context context;  
    private String dummyTitle = "DUMMY_TITLE";  
    /**
     * Returned whenever no layout can be read; an int field, so it is 0 until a title scan stores
     * a color.
     */
    private int cachedTitleColor;  
  
    /**
     * Colors closer than this Euclidean RGB distance count as the same.
     */
    private static final double colorDistanceThreshold = 180d;  
  
    public NotificationTextColor(Activity context) {  
        this.context = context;  
    }  
  
    public boolean isDarkNotification() {  
        int notificationTextColor = getNotificationTextColor(context);  
        // True when the text color is not near black. Example: white text is about 441.7 away, so
        // the result is true.
        return !isNearColor(Color.BLACK, notificationTextColor);  
    }  
  
    //判断相近颜色   
    private boolean isNearColor(int color1, int color2) {  
        double d = 0;  
  
        // Calculate the distance between the colors   
	    color1 = color1 | 0xff000000;  
        color2 = color2 | 0xff000000;  
        int r = Color.red(color1) - Color.red(color2);  
        int g = Color.green(color1) - Color.green(color2);  
        int b = Color.blue(color1) - Color.blue(color2);  
        // Example: black against 0x666666 gives sqrt(3 × 102²) ≈ 176.7, which is under 180, so the
        // colors count as near.
        d = Math.sqrt(b * b + (r * r + g * g));  
  
        if (d < colorDistanceThreshold) {  
            return true;  
        } else {  
            return false;  
        }  
    }  
  
    //返回notification文本color的声明   
    private int getNotificationTextColor(Context context) {  
        int color;  
        // A FragmentActivity takes the largest-text path; any other context looks for the dummy
        // title.
        if (context instanceof FragmentActivity) {  
            color = findLargestTextColor(context);  
        } else {  
            color = getTitleTextColor(context);  
        }  
        return color;  
    }  
  
    //获取notification的title 的文本color   
    private int getTitleTextColor(Context context) {  
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);  
        builder.setContentTitle(dummyTitle);  
 
 
        final Notification notification = builder.build();  
  
        // Without a content view there is no layout to inflate, so the fallback color is returned.
        int resId = (notification.contentView != null) ? notification.contentView.getLayoutId() : 0;  
 
        if (resId == 0) {
            return cachedTitleColor;
        }
       final  ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(resId, null);  
  
        final TextView title = (TextView) layout.findViewById(R.id.title);  
  
        // Without a view with R.id.title, the whole tree is searched for the TextView whose text
        // equals dummyTitle.
        if (title == null) {  
            filterViewTree(layout, new ViewFilter() {  
                @Override  
                public void filter(View view) {  
                    if (view instanceof TextView) { 
                        final TextView textView = (TextView) view;  
                        final String compareText = textView.getText().toString();  
                        if (dummyTitle.equals(compareText)) {  
                            // If several views match, the last one visited wins; if none match,
                            // the cached color stays as it was.
                            cachedTitleColor = textView.getCurrentTextColor();  
                        }  
                    }  
                }  
            });  
            return cachedTitleColor;  

        }  
  
        return title.getCurrentTextColor();  
    }  
  
    //查找文本size最大的textview   
    private int findLargestTextColor(Context context) {  
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);  
        final Notification notification = builder.build();  
        // No title is set on this builder, so there is no text to match and text size is used
        // instead.
        int resId = (notification.contentView != null) ? notification.contentView.getLayoutId() : 0;  
  
        if (resId == 0) {
            return cachedTitleColor;
        }
        final ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(resId, null);  
  
        final TextView title = (TextView) layout.findViewById(R.id.title);  
  
        if (title == null) {  
            final List<TextView> textViews = new ArrayList<>();  
           filterViewTree(layout, new ViewFilter() {  
                @Override  
                public void filter(View view) {  
                    if (view instanceof TextView) { 
                        final TextView textView = (TextView) view;  
                        textViews.add(textView);  
                    }  
                }  
            });  
           int maxIndex = 0;  
            float textSize;  
           // Starting below any real size makes the first TextView the first candidate. Strict >
           // keeps the earliest view when sizes tie.
           float result = Integer.MIN_VALUE;  
           for (int i = 0, size = textViews.size(); i < size; i++) {  
                textSize = textViews.get(i).getTextSize();  
                if (textSize > result) {  
                    result = textSize;  
                    maxIndex = i;  
                }  
            }  
            return textViews.get(maxIndex).getCurrentTextColor();  
        }  
        return title.getCurrentTextColor();  
    }  
  
    /**
     * Visits depth-first, a parent before its children; a null view or filter does nothing.
     */
    private void filterViewTree(View view, ViewFilter viewFilter) {  
        if (view != null && viewFilter != null) {  
            viewFilter.filter(view);  
            if (view instanceof ViewGroup) {  
                final ViewGroup group = (ViewGroup) view;  
                int size = group.getChildCount();  
                for (int i = 0; i < size; i++) {  
                    filterViewTree(group.getChildAt(i), viewFilter);  
                }  
            }  
        }  
    }  
  
    /**
     * Called once for each view visited by filterViewTree.
     */
    private interface ViewFilter {  
        void filter(View view);  
    }  
  
}
