/*
 * Finds or creates its grid on the first init call and keeps it for later calls. Every call then
 * sets the column count and installs a new NavAdapter. The adapter receives both the full column
 * list and a separate copy of its first lineItems entries.
 */
package com.veldalio.so.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldalio.so.common.entity.appInit.NewColumnItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页导航区：holds the navigation grid (its MyGridView child, or one it adds itself) and fills
 * it with a NavAdapter. The first lineItems columns make the first row; the "more" column among
 * them switches the grid to all columns and back.
 */
public class NavWrapperView extends LinearLayout {
    private MyGridView gridView;

    public NavWrapperView(Context context) {
        super(context);
    }

    public NavWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(List<NewColumnItem> columns, int lineItems) {
        // Only the first call searches for a grid. The first MyGridView child found is used; if
        // there is none, one is added at full width.
        if (gridView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof MyGridView) {
                    gridView = (MyGridView) getChildAt(i);
                    break;
                }
            }
            if (gridView == null) {
                gridView = new MyGridView(getContext());
                addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // lineItems sets both the grid's column count and the size of the first row.
        gridView.setNumColumns(lineItems);
        // The subList is copied into a new ArrayList, so the adapter's first-row list does not
        // change when the columns list is later resized. Math.min keeps the end index in range:
        // for example, 3 columns with lineItems 5 gives all 3.
        List<NewColumnItem> firstLineItems =
                new ArrayList<NewColumnItem>(columns.subList(0, Math.min(lineItems, columns.size())));
        gridView.setAdapter(new NavAdapter(getContext(), columns, firstLineItems));
    }
}
