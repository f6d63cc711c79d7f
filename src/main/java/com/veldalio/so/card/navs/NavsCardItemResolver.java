/*
 * Creates one NavsCardItem lazily and hands it to the base resolver through
 * notifyNewCardItemGenerated; the card id equals the resolver id constant.
 */
package com.veldalio.so.card.navs;

import com.veldalio.so.R;
import com.veldalio.so.card.AbstractCardItemResolver;

public class NavsCardItemResolver extends
		AbstractCardItemResolver<NavsCardItem> {

	NavsCardItem mCardItem = null;

	public NavsCardItemResolver() {
		super(null, R.string.card_type_navs);
	}

	@Override
	public int getId() {
		return 0x00000010;// 2^4
	}

	@Override
	public boolean canWork() {
		return super.canWork();
	}

	@Override
	public void startWork() {
		// The item is built once and reused, so each later startWork call announces the same
		// instance again.
		if (mCardItem == null) {
			mCardItem = new NavsCardItem(generateCardItemId(), 5, "", "",
					mSettingsProvider);
		}
		notifyNewCardItemGenerated(mCardItem);
	}

	@Override
	public void stopWork() {
	}

	public void updateWork() {
		
	}

	@Override
	protected int generateCardItemId() {
		return 0x00000010;
	}
}
