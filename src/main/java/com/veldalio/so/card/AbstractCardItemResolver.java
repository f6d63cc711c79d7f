/*
 * Base class for resolvers that produce cards and pass each new card to registered holders.
 * Subclasses implement startWork, stopWork, and the interface's getId and updateWork, and call
 * notifyNewCardItemGenerated with their cards. canWork checks the resolver's id against the
 * enabled-card mask stored in preferences.
 */
package com.veldalio.so.card;

import android.util.Log;

import com.veldalio.so.utility.SharedPreferencesUtil;
import com.jalnovik.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 获取数据，并生成CardItem
 */
public abstract class AbstractCardItemResolver<CardType extends AbsCardItem> implements ICardItemResolver {

	protected int mDisplayNameResId = 0;
	protected SettingsProvider mSettingsProvider;
	/**
	 * 10 * 60 * 1000 = 600000 milliseconds.
	 */
	protected int mWorkingInterval = 10 * 60 * 1000; // 10 minute

	private ArrayList<ICardItemHolder> mCardItemHolders;

	protected AbstractCardItemResolver(SettingsProvider settingsProvider, int displayNameResId) {
		super();
		mDisplayNameResId = displayNameResId;
		mSettingsProvider = settingsProvider;
		mCardItemHolders = new ArrayList<ICardItemHolder>();
	}

	// 用于获取显示的名字
	@Override
	public String getDisplayName() {
		String desc = "";
		if (mDisplayNameResId != 0) {
			desc = ResourceHelper.getString(mDisplayNameResId);
		}
		return desc;
	}

	@Override
	public abstract void startWork();

	@Override
	public abstract void stopWork();

	@Override
	public boolean canWork() {
		int cardState = SharedPreferencesUtil.getCardEnableState();
		// The id is used as a bit flag: for id 4 (binary 100), a state of 6 (110) gives 4 & 6 = 4,
		// so the resolver is enabled; a state of 3 (011) gives 0, so it is disabled.
		return (getId() & cardState) != 0;
	}

	@Override
	public void addHolder(ICardItemHolder holder) {
		// contains uses equals, so registering the same holder twice has no effect and each holder
		// gets one callback per card.
		if (!mCardItemHolders.contains(holder)) {
			mCardItemHolders.add(holder);
		}
	}

	@Override
	public void removeHolder(ICardItemHolder holder) {
		if (mCardItemHolders.contains(holder)) {
			mCardItemHolders.remove(holder);
		}
	}

	protected void notifyNewCardItemGenerated(AbsCardItem cardItem) {
		Log.v("card.g", "new card generated: " + cardItem.getClass().getName());
		// Holders are notified in registration order on the calling thread.
		for (ICardItemHolder holder : mCardItemHolders) {
			Log.v("card.g", "    notify holder: " + holder.getClass().getName());
			holder.cardItemGenerated(cardItem);
		}
	}

	protected int generateCardItemId() {
		// The id is the hash of a random UUID, so it can be negative and is not guaranteed unique.
		return UUID.randomUUID().hashCode();
	}
}
