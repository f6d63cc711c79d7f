/*
 * Creates one NewsflashCardItem lazily and announces it on each startWork call; the card id is the
 * resolver id, so both are 0x40.
 */
package com.veldalio.so.card.newsflash;

import com.veldalio.so.R;
import com.veldalio.so.card.AbstractCardItemResolver;

public class NewsflashCardItemResolver extends AbstractCardItemResolver<NewsflashCardItem> {

	NewsflashCardItem mCardItem = null;

	public NewsflashCardItemResolver() {
		super(null, R.string.card_type_newsflash);
	}

	@Override
	public int getId() {
		return 0x00000040; 
	}

	@Override
	public boolean canWork() {
		return super.canWork();
	}

	@Override
	public void startWork() {
		// The same instance is reused, so repeated starts never build a second card.
		if (mCardItem == null) {
			mCardItem = new NewsflashCardItem(generateCardItemId(), 5, "", "", mSettingsProvider);
		}
		notifyNewCardItemGenerated(mCardItem);
	}

	@Override
	public void stopWork() {}

	@Override
	protected 
	int generateCardItemId() {
		return getId();// 用type值做Id
	}

	public void updateWork() {
		
	}
}
