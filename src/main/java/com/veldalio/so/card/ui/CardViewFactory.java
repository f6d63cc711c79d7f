package com.veldalio.so.card.ui;

import com.veldalio.so.card.ICardItemResolver;

/**
 * 卡片UI工厂接口
 */
public interface CardViewFactory {

	/**
	 * 获取卡片视图类型数目
	 * 
	 * @return 返回卡片视图类型数目
	 */
	int getCardViewTypeCount();
	
	/**
	 * 注册卡片构造器
	 * @param itemResolver 卡片构造器实例
	 */
	void registerCardItemType(ICardItemResolver itemResolver);

}
