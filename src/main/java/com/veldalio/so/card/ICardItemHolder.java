package com.veldalio.so.card;

/**
 * 拥有CardItem承载能力对象实现的接口
 * 
 */
public interface ICardItemHolder {

	/**
	 * 当ICardItemResolver生成一个新的CardItem时，会 调用该函数进行通知。
	 * 
	 * @param cardItem
	 *            生成的Item
	 */
	public void cardItemGenerated(AbsCardItem cardItem);

	/**
	 * 当ICardItemResolver过期一个CardItem时，会 调用该函数进行通知。
	 * 
	 * @param cardItem
	 *            过期的Item
	 */
	public void cardItemRemoved(AbsCardItem cardItem);

}
