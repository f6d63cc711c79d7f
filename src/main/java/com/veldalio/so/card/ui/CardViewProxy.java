/*
 * Singleton that links card views to the home fragment. It keeps mCardViews in step with the
 * on-screen list through cardViewAdded, and looks up, refreshes, shows or hides cards through that
 * list. Button actions from CardView go to the registered holder, which is cast to FragmentHome.
 * getCardView only creates views when the stored context is an Activity, so setContext must come
 * first.
 */
package com.veldalio.so.card.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.veldalio.so.card.carditem.AbsCardItem;
import com.veldalio.so.card.carditem.WebViewCardItem;
import com.veldalio.so.ui.FragmentHome;
import com.veldalio.utility.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * This is a process-wide singleton. finish() forgets the inserted card views; the context and
 * holder stay until setContext and registerHolder replace them.
 */
public class CardViewProxy {

	private static CardViewProxy mInstance;
	private Context mContext;
	private ArrayList<CardView> mCardViews = new ArrayList<CardView>();

	/**
	 * Public counter that finish resets to 0.
	 */
	public int card_load_count=0;

	private CardViewProxy() {
	}

	public void setVisibility(int flag){
		for (CardView cardview : mCardViews) {
			cardview.setVisibility(flag);
		}
	}

	/**
	 * Lazily creates the instance; the second null check inside the lock stops two threads from
	 * each creating one.
	 */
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

	private Fragment mHolder;
	private View mWebLoadingView;

	public void registerHolder(Fragment homeFragment) {
		mHolder = homeFragment;
	}

	public void refresh() {

		for (CardView cardView : mCardViews) {
			cardView.updateContent();
		}

	}

	/**
	 * Also resets a static flag on WebViewCardItem.
	 */
	public void finish(){
		card_load_count=0;
		mCardViews.clear();
		WebViewCardItem.isReseted=false;
	}

	/**
	 * Returns the tracked view whose item equals the given one, or else builds a new view that is
	 * tracked only once inserted through the list. Web view cards start INVISIBLE. Returns null
	 * when the context is not an Activity.
	 */
	public CardView getCardView(AbsCardItem cardItem) {

		if (mContext instanceof Activity) {

			for (CardView c : mCardViews) {
				if ( c.getCardItem().equals(cardItem)) {
					return c;
				}
			}

			CardView cardView = new CardView(mContext, cardItem);

			if((cardView.getCardItem() instanceof WebViewCardItem)){
				cardView.setVisibility(View.INVISIBLE);
			}

			return cardView;
		}
		return null;

	}

	public CardView updateCardViewByItem(AbsCardItem cardItem) {
		for (CardView cardView : mCardViews) {
			if (cardView.getCardItem().equals(cardItem)) {
				cardView.updateContent();
				return cardView;
			}
		}
		return null;
	}

	public int getCardViewCount() {
		return mCardViews.size();
	}

	/**
	 * Tells the holder, copies the card's drawing cache into a bitmap, writes it as the item id
	 * plus .jpg under the cache path and opens a share chooser for that file.
	 */
	public void cardViewShared(CardView cardView) {
        ((FragmentHome) mHolder).cardItemShared(cardView.getCardItem());

        cardView.setDrawingCacheEnabled(true);
        cardView.buildDrawingCache();

        // The cache is copied before it is disabled, because disabling frees the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cardView.getDrawingCache());
        cardView.setDrawingCacheEnabled(false);

        String filename=FileUtil.getCachePath(mContext)+File.separator+cardView.getCardItem().getId()+".jpg";
        FileUtil.saveBitmap2File(bitmap, filename);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filename)));
        intent.putExtra(Intent.EXTRA_SUBJECT, "星河-卡片分享");
        // NEW_TASK lets the chooser start even when the stored context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(Intent.createChooser(intent, "分享卡片"));
	}

	/**
	 * Tells the holder and stops tracking the view.
	 */
	public void cardViewRemoved(CardView cardView) {
        ((FragmentHome) mHolder).cardItemRemoved(cardView.getCardItem());
		mCardViews.remove(cardView);
	}

	public void cardViewLifted(CardView cardView) {
		cardView.setBtnClickable(false);
		cardView.setFocusable(false);
        ((FragmentHome) mHolder).cardItemLifted(cardView.getCardItem());
    }

    /**
     * Called by CardListView on each insertion with the index used for the container.
     */
    public void cardViewAdded(CardView cardView,int index) {
        mCardViews.add(index, cardView);
    }

	public void setWebLoadingView(View webview_loading) {
		mWebLoadingView = webview_loading;
	}

	public View getWebLoadingView() {
		return mWebLoadingView;
	}
}
