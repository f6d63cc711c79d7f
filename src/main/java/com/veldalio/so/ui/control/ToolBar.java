/*
 * Builds a bar of icon-and-label buttons inside the inflated control_toolbar layout. addButton and
 * addDraggableButton each create a vertical LinearLayout tagged with the button id, add it to
 * buttonPanel and record it in buttonLayouts; addSeparator adds an image to the panel only. A
 * click reports the tag to the ToolBarListener. A draggable button follows the finger and snaps
 * back on release, and it reports a drag end only when released above the panel's top. Panel
 * layout params are cast to RelativeLayout.LayoutParams, so control_toolbar must place both panels
 * in a RelativeLayout.
 */
package com.veldalio.so.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalio.so.R;
import com.jalnovik.utils.DynamicLayouter;

import java.util.ArrayList;

public class ToolBar extends LinearLayout {
    /**
     * The tag passed to both callbacks is the id given when the button was added; the drag-end
     * position is in raw screen pixels.
     */
    public interface ToolBarListener {
        void onButtonClick(int tag);
        void onButtonDragEnd(int tag, int xPos, int yPos);
    }

    private static final int MODE_FIRST = 1;
    private static final int MODE_SECOND = 2;

    private LinearLayout buttonPanel;
    private LinearLayout backgroundPanel;
    /**
     * Holds buttons only, never separators, so getButtonsCount, setTextVisibility and
     * setButtonEnabled ignore separators.
     */
    private ArrayList<LinearLayout> buttonLayouts;
    private ToolBarListener listener;

    public ToolBar(Context context) {
        this(context, null);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this view as the root, the layout is attached to it, so the findViewById calls
        // below can find both panels.
        LayoutInflater.from(context).inflate(R.layout.control_toolbar, this);

        buttonPanel = (LinearLayout)findViewById(R.id.pnlButtons);
        backgroundPanel = (LinearLayout)findViewById(R.id.pnlBackground);
        buttonLayouts = new ArrayList<LinearLayout>();
    }

    public void setListener(ToolBarListener listener) {
        this.listener = listener;
    }

    public void setTextVisibility(boolean visible) {
        for (LinearLayout linearLayout : buttonLayouts) {
            // Index 1 is the label TextView that addDraggableButton adds after the icon at index
            // 0.
            TextView textView = (TextView)linearLayout.getChildAt(1);
            
            if (textView != null) {
                textView.setVisibility(visible == true ? View.VISIBLE :View.GONE);
            }
        }        
    }

    public void setBackground(int resource) {
        backgroundPanel.setBackgroundResource(resource);
    }

    /**
     * addRule with 0 removes the bottom rule, and the one-argument form adds the top rule. Both
     * panels are moved, so the background stays under the buttons.
     */
    public void setTopMode() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)buttonPanel.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonPanel.setLayoutParams(params);
        buttonPanel.setGravity(Gravity.TOP);
        
        params = (RelativeLayout.LayoutParams)backgroundPanel.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backgroundPanel.setLayoutParams(params);
    }

    /**
     * Same as addDraggableButton with dragging off.
     */
    public void addButton(int buttonId, int iconResId, int textResId) {
        addDraggableButton(buttonId, iconResId, textResId, false);
    }

    public void addDraggableButton(int ID, int iconPtr, int textPtr, boolean draggable) {
        LinearLayout layout = new LinearLayout(getContext());
        // Weight 2 against the separator's weight 1 splits spare width 2:1. For example, two
        // buttons and one separator give each button 2/5 of the spare width and the separator 1/5.
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 2.0f));
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);

        ImageView image = new ImageView(getContext());
        image.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        image.setBackgroundResource(iconPtr);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        layout.addView(image);

        TextView text = new TextView(getContext());
        text.setText(getContext().getString(textPtr));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setTextColor(getContext().getResources().getColor(R.color.search_toolbar_text));
        layout.addView(text);

        // The id is stored as a boxed Integer. The click handler parses it through toString, and
        // the drag handler casts it back to Integer.
        layout.setTag(ID);
        
        layout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(Integer.parseInt(v.getTag().toString()));
                }
            }
        });

        if (draggable) {
            layout.setOnTouchListener(dragTouchListener);
        }

        buttonPanel.addView(layout);
        buttonLayouts.add(layout);
    }

    /**
     * The separator uses weight 1 and is not added to buttonLayouts, so it has no id and cannot be
     * found by setButtonEnabled.
     */
    public void addSeparator() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
        
        ImageView image = new ImageView(getContext());
        image.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.setBackgroundResource(R.mipmap.toolbar_separator);
        layout.addView(image);
        
        buttonPanel.addView(layout);
    }

    public int getButtonsCount() {
        return buttonLayouts.size();
    }

    /**
     * Stops at the first button with a matching id; an id that was never added changes nothing.
     */
    public void setButtonEnabled(int buttonId, boolean enabled) {
        for (LinearLayout button : buttonLayouts) {
            int id = Integer.parseInt(button.getTag().toString());
            if (id == buttonId) {
                button.setEnabled(enabled);
                return;
            }
        }
    }
    
    /**
     * One listener serves every draggable button. Its fields hold the values from the last
     * ACTION_DOWN, so only one drag is tracked at a time.
     */
    private OnTouchListener dragTouchListener = new OnTouchListener() {
        private int initialLeft;
        private int initialTop;
        private int panelTop;
        private float touchDownRawX;
        private float touchDownRawY;

        // Pixels subtracted from both axes of the finger's movement. For example, a move of 100
        // right and 50 down gives offsets of 60 and 10.
        private static final int DRAG_OFFSET = 40;
        
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            RelativeLayout.LayoutParams params;
            // Masking drops the pointer-index bits so multi-touch actions still match these cases.
            switch(event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();

                // The start position is the panel's offset in its parent plus the button's offset
                // in the panel. For example, a panel top of 800 and a button top of 10 give 810.
                initialLeft = buttonPanel.getLeft() + view.getLeft();
                initialTop  = buttonPanel.getTop() + view.getTop();
                panelTop = buttonPanel.getTop();

                // While dragging, the panel's ALIGN_TOP rule is replaced by ALIGN_PARENT_TOP.
                // ACTION_UP and ACTION_CANCEL reverse this.
                params = (RelativeLayout.LayoutParams)buttonPanel.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_TOP, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                buttonPanel.setLayoutParams(params);
                break;

            case MotionEvent.ACTION_MOVE:
                int offsetX = (int)(event.getRawX() - touchDownRawX) - DRAG_OFFSET;
                int offsetY = (int)(event.getRawY() - touchDownRawY) - DRAG_OFFSET;

                // The target is the start position plus the offset. For example, initialLeft 120
                // with offsetX 60 gives 180.
                DynamicLayouter.shiftXYBasedOnLeftTop(view, initialLeft + offsetX, initialTop + offsetY);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Restores the ALIGN_TOP rule to pnlBackground and drops the parent-top rule that
                // ACTION_DOWN set.
                params = (RelativeLayout.LayoutParams)buttonPanel.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.pnlBackground);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                buttonPanel.setLayoutParams(params);

                // The button always returns to its recorded start position, whether the drag is
                // reported or not.
                DynamicLayouter.shiftXYBasedOnLeftTop(view, initialLeft, initialTop);

                if (listener != null) {
                    int releaseX = (int)event.getRawX();
                    int releaseY = (int)event.getRawY();
                    // The raw screen Y is compared with panelTop captured at ACTION_DOWN. For
                    // example, with panelTop 800, a release at Y 500 is reported and a release at
                    // Y 900 is not. ACTION_CANCEL goes through the same check.
                    if (releaseY < panelTop) {
                        listener.onButtonDragEnd((Integer)view.getTag(), releaseX, releaseY);
                    }
                }
                // Up and cancel return false. Down and move fall through to return true and
                // consume the event.
                return false;
            }
            return true;
        }
    };
}
