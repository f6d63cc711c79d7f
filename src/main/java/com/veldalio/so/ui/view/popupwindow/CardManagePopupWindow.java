/*
 * Builds a popup of card actions with four text buttons, routes every button click to one
 * caller-supplied listener, and shows or hides the top and close buttons from the flags of the
 * CardItem it holds. getView must run first, because it inflates the layout and fills the button
 * fields that setCardOperationListener and setCardItem dereference.
 */
package com.veldalio.so.ui.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BasePopupWindow;
import com.veldalio.so.module.card.carditem.CardItem;

public class CardManagePopupWindow extends BasePopupWindow {

    private View view;

    private TextView cancelButton;

    private TextView closeButton;

    private TextView topButton;

    private TextView manageButton;

    private CardItem cardItem;

    @Override
    public View getView() {

        view = inflater.inflate(R.layout.card_manage_layout, null);

        initView();

        return view;
    }

    private void initView() {
        topButton = (TextView) view.findViewById(R.id.card_top);
        closeButton = (TextView) view.findViewById(R.id.card_close);
        manageButton = (TextView) view.findViewById(R.id.card_manage);
        cancelButton = (TextView) view.findViewById(R.id.card_cancle);
    }

    /**
     * Dims the host activity's window: alpha and dimAmount both take the given value, so 0.5f
     * makes the window half transparent and half dimmed. The context must be an Activity or the
     * cast fails.
     */
    public void setDisplayParams(float alpha, Context context) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        lp.dimAmount = alpha;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * One listener serves all four buttons, so it has to tell them apart by view id.
     */
    public void setCardOperationListener(View.OnClickListener listener) {
        // 设置各个选项的点击监听
        topButton.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);
        manageButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);

    }

    /**
     * Keeps the item for getCardItem, then mirrors its param flags: del true shows the close
     * button, onTop false hides the top button with GONE so it takes no space.
     */
    public void setCardItem(CardItem cardItem) {
        this.cardItem = cardItem;
        if (cardItem.getCardItemParam().del) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        if (cardItem.getCardItemParam().onTop) {
            topButton.setVisibility(View.VISIBLE);
        } else {
            topButton.setVisibility(View.GONE);
        }
    }

    public CardItem getCardItem() {
        return cardItem;
    }
}
