/*
 * Serializable title-and-priority pair that the card list sends to the manage screen in an Intent
 * extra.
 */
package com.veldalio.so.card.sort;

import java.io.Serializable;

public class CardSortItem implements Serializable{

	private static final long serialVersionUID = 9088172052900467788L;
	public CardSortItem(String name, int order) {
		this.name = name;
		this.order = order;
	}
	public String name;
	public int order;

}
