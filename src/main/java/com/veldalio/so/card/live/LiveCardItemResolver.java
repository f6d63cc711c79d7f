/*
 * Registers the life card. startWork creates a single LiveCardItem on first use, with id 2 and
 * priority 5, and reports that same instance on each call. canWork only defers to the base check,
 * and stop and update do nothing.
 */
package com.veldalio.so.card.live;

import com.veldalio.so.R;
import com.veldalio.so.card.AbstractCardItemResolver;

/**
 * 生活卡片
 */
public class LiveCardItemResolver extends AbstractCardItemResolver<LiveCardItem> {
	LiveCardItem mCardItem = null;

	public LiveCardItemResolver() {
		super(null, R.string.card_type_live);
	}

	@Override
	public int getId() {
		return 2;
	}

	@Override
	public boolean canWork() {
		boolean baseResult = super.canWork();
		if (!baseResult) {
			return baseResult;
		}

		return true;
	}

	@Override
	public void startWork() {
		if (mCardItem == null) {
			mCardItem = new LiveCardItem(generateCardItemId(), 5, "", "", mSettingsProvider);
		}
		notifyNewCardItemGenerated(mCardItem);
	}

	@Override
	public void stopWork() {
	}

	@Override
	protected int generateCardItemId() {
		return 2;
	}

	@Override
	public void updateWork() {
	}

}
