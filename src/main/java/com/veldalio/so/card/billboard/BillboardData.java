/*
 * One ranking entry: the title shown and searched, and the url opened.
 */
package com.veldalio.so.card.billboard;

import java.io.Serializable;

public class BillboardData implements Serializable {
	private static final long serialVersionUID = -2845314967835210446L;
	String title;
	String url;
}
