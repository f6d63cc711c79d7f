/*
 * Turns a ListView into a list whose rows slide left to uncover buttons. setAdapter wraps the
 * given adapter so every row view sits inside a SwipeRow with its menu. Touch handling records
 * each press in onDown, decides in startSwipe when a sideways drag becomes a swipe, moves the
 * row's offset while the finger moves, and snaps the row open or closed on release. touchedRow,
 * openRow and startOffset are shared between these steps, and at most one row is open at a time.
 */
package com.veldalio.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows slide left under the finger to show the SwipeMenu made by the
 * SwipeMenuCreator. A tap on a menu item is reported with the row position and the item index,
 * and closes the menu. A row opens fully when let go past half its menu width, else it closes.
 */
public class SwipeMenuListView extends ListView {

  public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
  }

  public interface OnSwipeListener {
    void onSwipeStart(int position);

    void onSwipeEnd(int position);
  }

  private final int touchSlop;
  private SwipeMenuCreator menuCreator;
  private OnMenuItemClickListener onMenuItemClickListener;
  private OnSwipeListener onSwipeListener;
  /**
   * Where the current press began, in list coordinates; every move is measured from here.
   */
  private float downX, downY;
  /**
   * Row under the current press, or null when the press hit no SwipeRow, such as empty space or a
   * header view.
   */
  private SwipeRow touchedRow;
  /**
   * The single row left open after a release; it closes on a press elsewhere, a menu click or
   * rebinding.
   */
  private SwipeRow openRow;
  private boolean swiping;
  /**
   * Offset of touchedRow at the press, so dragging an already open row continues from where it is.
   */
  private int startOffset;

  public SwipeMenuListView(Context context) {
    this(context, null);
  }

  public SwipeMenuListView(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.listViewStyle);
  }

  public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public void setMenuCreator(SwipeMenuCreator menuCreator) {
    this.menuCreator = menuCreator;
  }

  public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
    this.onMenuItemClickListener = listener;
  }

  public void setOnSwipeListener(OnSwipeListener listener) {
    this.onSwipeListener = listener;
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    // Null stays null; otherwise the list only ever sees the wrapper, and getWrappedAdapter gives
    // back the original.
    super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // The press is recorded here as well because a child that consumes ACTION_DOWN keeps it from
    // onTouchEvent; when both run, onDown gives the same result twice.
    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      onDown(ev);
    } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
      // Taking over the gesture makes the list send the child a cancel, so a row's own click or a
      // menu button press does not fire.
      return true;
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        onDown(ev);
        break;
      case MotionEvent.ACTION_MOVE:
        if (swiping) {
          // Example: an open row with menu width 200 starts at offset 200, and the finger moving
          // 50 px right gives 150; setOffset clamps the result to 0..menuWidth.
          touchedRow.setOffset(startOffset + (int) (downX - ev.getX()));
          return true;
        }
        if (startSwipe(ev)) {
          // The list must not also take this gesture as a click, long press or scroll.
          MotionEvent cancel = MotionEvent.obtain(ev);
          cancel.setAction(MotionEvent.ACTION_CANCEL);
          super.onTouchEvent(cancel);
          cancel.recycle();
          return true;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (swiping) {
          swiping = false;
          // Only more than half opens: with a menu width of 240, offset 121 opens and 120 closes.
          boolean open = touchedRow.offset > touchedRow.menuWidth / 2;
          touchedRow.setOffset(open ? touchedRow.menuWidth : 0);
          // A row released closed clears openRow; a row released open becomes the single open row.
          openRow = open ? touchedRow : null;
          if (onSwipeListener != null) {
            onSwipeListener.onSwipeEnd(touchedRow.position);
          }
          return true;
        }
        break;
    }
    return super.onTouchEvent(ev);
  }

  private void onDown(MotionEvent ev) {
    downX = ev.getX();
    downY = ev.getY();
    swiping = false;
    touchedRow = null;
    int position = pointToPosition((int) downX, (int) downY);
    if (position != INVALID_POSITION) {
      // The adapter position minus the first visible one is the index among the list's current
      // children.
      View child = getChildAt(position - getFirstVisiblePosition());
      if (child instanceof SwipeRow) {
        touchedRow = (SwipeRow) child;
      }
    }
    // A touch on another row closes the open menu.
    if (openRow != null && openRow != touchedRow) {
      openRow.setOffset(0);
      openRow = null;
    }
    startOffset = touchedRow == null ? 0 : touchedRow.offset;
  }

  /** Starts a swipe once the finger has moved sideways more than up or down. */
  private boolean startSwipe(MotionEvent ev) {
    // Once a swipe has started, later moves answer true without rechecking; no row, or a row
    // without menu items, can't start one.
    if (swiping || touchedRow == null || touchedRow.menuWidth == 0) {
      return swiping;
    }
    float dx = Math.abs(downX - ev.getX());
    // Both the slop and a mostly sideways direction are required, so a move 30 px sideways and 40
    // px down stays a vertical scroll whatever the slop.
    if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
      swiping = true;
      // Keeps parent views from taking the gesture for their own scrolling while the row moves.
      getParent().requestDisallowInterceptTouchEvent(true);
      if (onSwipeListener != null) {
        onSwipeListener.onSwipeStart(touchedRow.position);
      }
    }
    return swiping;
  }

  /** One list row: the adapter's view, with the menu items lying to its right out of sight. */
  private class SwipeRow extends FrameLayout {
    private final LinearLayout menuLayout;
    /**
     * Fixed at construction: a recycled row keeps its buttons, so the menu creator only shapes
     * rows when they are first made.
     */
    private final SwipeMenu menu;
    private final int menuWidth;
    private View content;
    /**
     * Rewritten on every bind; the click listener reads it at click time, so it reports the item
     * currently shown.
     */
    private int position;
    private int offset;

    SwipeRow(Context context, View content, SwipeMenu menu) {
      super(context);
      this.menu = menu;
      setContent(content);
      menuLayout = new LinearLayout(context);
      menuLayout.setOrientation(LinearLayout.HORIZONTAL);
      int width = 0;
      List<SwipeMenuItem> items = menu.getMenuItems();
      // Buttons go left to right in the menu's order, each as wide as its item and as tall as the
      // row.
      for (int i = 0; i < items.size(); i++) {
        SwipeMenuItem item = items.get(i);
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setBackground(item.getBackground());
        button.setText(item.getTitle());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
        button.setTextColor(item.getTitleColor());
        // Copied to a final local so each listener reports its own button's index.
        final int index = i;
        button.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // A menu click closes the row first, then reports position, menu and index.
            setOffset(0);
            if (openRow == SwipeRow.this) {
              openRow = null;
            }
            if (onMenuItemClickListener != null) {
              onMenuItemClickListener.onMenuItemClick(position, SwipeRow.this.menu, index);
            }
          }
        });
        menuLayout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        width += item.getWidth();
      }
      menuWidth = width;
      // Aligned to the end and then pushed right by menuWidth through translation, so a closed
      // menu lies just outside the row.
      addView(menuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
      // Places content and menu at the closed position before the first layout.
      setOffset(0);
    }

    void setContent(View view) {
      if (view != content) {
        if (content != null) {
          removeView(content);
        }
        content = view;
        // Index 0 keeps a replacement content under the menu, since a FrameLayout draws later
        // children on top.
        addView(view, 0);
      }
    }

    /** How far the row is slid left, from 0 (closed) to the menu width (open). */
    void setOffset(int value) {
      // Example: with menu width 200 and offset 80, the content moves 80 px left and the menu sits
      // at 120, so its first 80 px show.
      offset = Math.max(0, Math.min(value, menuWidth));
      content.setTranslationX(-offset);
      menuLayout.setTranslationX(menuWidth - offset);
    }
  }

  /** Wraps each row view of the given adapter in a SwipeRow. */
  private class MenuAdapter implements WrapperListAdapter {
    private final ListAdapter adapter;

    MenuAdapter(ListAdapter adapter) {
      this.adapter = adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Only a SwipeRow can be reused; its inner content view is what the wrapped adapter gets as
      // convertView.
      SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
      View content = adapter.getView(position, row == null ? null : row.content, parent);
      if (row == null) {
        // A new row asks the creator for its menu once; without a creator the menu is empty and
        // the row never swipes.
        SwipeMenu menu = new SwipeMenu();
        if (menuCreator != null) {
          menuCreator.create(menu);
        }
        row = new SwipeRow(getContext(), content, menu);
      } else {
        row.setContent(content);
      }
      row.position = position;
      // Every bind closes the row and drops it from openRow, so a recycled row never shows the
      // previous item's open menu.
      row.setOffset(0);
      if (openRow == row) {
        openRow = null;
      }
      return row;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
      return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
      return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
      return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
      adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
      adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
      return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
      return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
      return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
      return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
      return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
      return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
      return adapter.isEmpty();
    }
  }
}
