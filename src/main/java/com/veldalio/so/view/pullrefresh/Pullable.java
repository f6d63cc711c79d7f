package com.veldalio.so.view.pullrefresh;

/**
 * Implemented by pullable content to report whether a pull down or a pull up may start.
 */
public interface Pullable
{
	/**
	 * 是否可以拉动
	 * @return true 如果可以下拉否则返回false
	 */
    boolean canPullDown();

	/**
	 * 是否可以上拉
	 * @return true 如果可以上拉否则返回false
	 */
    boolean canPullUp();
}
