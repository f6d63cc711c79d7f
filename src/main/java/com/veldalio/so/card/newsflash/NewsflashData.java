/*
 * Serializable headline entry whose package-private title and url fields are read directly by the
 * adapter and the card.
 */
package com.veldalio.so.card.newsflash;

import java.io.Serializable;

public class NewsflashData implements Serializable {
	private static final long serialVersionUID = 1148072690232632783L;
	String title;
	String url;
}
