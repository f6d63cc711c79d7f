/*
 * Contract letting a view report whether it can currently be pulled down or up.
 */
package com.veldalio.so.ui.view.pullrefresh;

public interface Pullable
{
	/**
	 * 判断是否可以下拉
	 */
	 boolean canPullDown();
	 
	 /**
	  * 判断是否可以上拉
	  */
	 boolean canPullUp();
	
}
