/*
 * Process-wide registry of card views, reached through getInstance. It keeps the ordered list of
 * CardViews and the load counter that WebViewCardItem increments. It also holds the hosting
 * Fragment and Context, which must be set through registerHolder and setContext before share,
 * remove or lift events arrive. Those events forward the card item to the holder, cast to
 * FragmentHome, and edit the list; finish empties the list and the counter so the next round of
 * loads starts fresh.
 */
package com.veldalio.so.module.card.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.veldalio.so.module.card.carditem.AbsCardItem;
import com.veldalio.so.module.card.carditem.WebViewCardItem;
import com.veldalio.so.ui.component.FragmentHome;
import com.veldalio.so.utility.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class CardViewProxy {

    private Fragment mHolder;
    private Context mContext;
    private ArrayList<CardView> mCardViews = new
            ArrayList<CardView>();
    /**
     * Count of WebView cards that finished loading in the current round; WebViewCardItem compares
     * it with getCardViewCount.
     */
    public int card_load_count =0 ;
    private CardViewProxy() {
    }

    public void setVisibility(int flag){
        for (CardView cardview : mCardViews){
            cardview.setVisibility(flag);
        }
    }

    private static CardViewProxy mInstance;

    public static CardViewProxy getInstance() {
        if (mInstance == null) {
            synchronized (CardViewProxy.class) {
                if (mInstance == null) {
                    mInstance = new CardViewProxy();
                }
            }
        }
        return mInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void registerHolder(Fragment homeFragment) {
        mHolder = homeFragment;
    }

    public void refresh() {
        for (CardView cardView : mCardViews) {
            cardView.refreshData();
        }
    }

    public void finish() {
        this.card_load_count = 0;
        mCardViews.clear();
        // Clearing isReseted lets the next round call resetLayout again.
        WebViewCardItem.isReseted = false;
    }

    /**
     * Matches by item id through AbsCardItem.equals. A new view is returned without being added to
     * the list, since only cardViewAdded registers views. Web cards start invisible until their
     * loading reveals them.
     */
    public CardView getCardView(AbsCardItem cardItem) {
        if (!(mContext instanceof Activity)) {
            return null;
        }

        for (CardView cardView : mCardViews) {
            if (cardView.getCardItem().equals(cardItem)) {
                return cardView;
            }
        }

        CardView newCardView = new CardView(mContext, cardItem);
        if (newCardView.getCardItem() instanceof WebViewCardItem) {
            newCardView.setVisibility(View.INVISIBLE);
        }

        return newCardView;
    }



    /**
     * Refreshes the registered view for the item; returns null when none is registered.
     */
    public CardView updateCardViewByItem(AbsCardItem cardItem) {
        for (CardView cardView : mCardViews) {
            if (cardView.getCardItem().equals(cardItem)) {
                cardView.refreshData();
                return cardView;
            }
        }

        return null;
    }

    public int getCardViewCount() {
        return mCardViews.size();
    }

    public void cardViewShared(CardView cardView) {
        
        ((FragmentHome)mHolder).cardItemShared(cardView.getCardItem());

        // The view is snapshotted from its drawing cache, saved as the card id plus .jpg under the
        // cache path, and offered through a send chooser, after the holder has been told.
        cardView.setDrawingCacheEnabled(true);
        cardView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cardView.getDrawingCache());
        cardView.setDrawingCacheEnabled(false);
        String filename = StorageUtils.getCachePath(mContext) + File.separator
                + cardView.getCardItem().getId() + ".jpg";
        StorageUtils.saveBitmap2File(bitmap, filename);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");

        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filename)));
        intent.putExtra(Intent.EXTRA_SUBJECT, "示例应用-卡片分享");
        // NEW_TASK lets the chooser start from the stored context even when it is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(Intent.createChooser(intent, "分享卡片"));
    }

    public void cardViewRemoved(CardView cardView) {

        ((FragmentHome)mHolder).cardItemRemoved(cardView.getCardItem());

        mCardViews.remove(cardView);
    }

    public void cardViewLifted(CardView cardView) {
        cardView.setBtnClickable(false);
        cardView.setFocusable(false);

        ((FragmentHome)mHolder).cardItemLifted(cardView.getCardItem());
    }

    public void cardViewAdded(CardView cardView, int drapFrom) {
        // drapFrom may range from 0 to the list size, where the size appends; e.g. with 3 views, 3
        // adds at the end while 4 or -1 is ignored.
        if ((mCardViews == null) || (mCardViews.size() < drapFrom) || (drapFrom < 0)) {
            return;
        }

        mCardViews.add(drapFrom, cardView);
    }
}
