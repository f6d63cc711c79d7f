/*
 * Registers the ranking card. startWork creates a single BillboardCardItem on first use, with id
 * 32 and priority 6, and hands that same instance to listeners on every call. canWork adds nothing
 * to the base check, and stop and update are no-ops.
 */
package com.veldalio.so.card.billboard;

import com.veldalio.so.R;
import com.veldalio.so.card.AbstractCardItemResolver;

/**
 * 排行榜卡片
 */
public class BillboardCardItemResolver extends AbstractCardItemResolver<BillboardCardItem> {
	BillboardCardItem mCardItem = null;

	public BillboardCardItemResolver() {
		super(null, R.string.card_type_billboard);
	}

	/**
	 * getId and generateCardItemId both return 32, so this card type and its one item share that
	 * number.
	 */
	@Override
	public int getId() {
		// 排行榜
		return 32;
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
			mCardItem = new BillboardCardItem(generateCardItemId(), 6, "", "", mSettingsProvider);
		}
		notifyNewCardItemGenerated(mCardItem);
	}

	@Override
	public void stopWork() {
	}

	@Override
	protected int generateCardItemId() {
		return 32;
	}

	@Override
	public void updateWork() {
	}

}
