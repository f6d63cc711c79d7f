/*
 * Serializable pair of a card name and its integer order value, both public and mutable, set by
 * the constructor.
 */
package com.veldalio.so.module.card.sort;

import java.io.Serializable;

public class CardSortItem implements Serializable {
    private static final long serialVersionUID = 9088172052900467788L;

    public String name;
    public int order;

    public CardSortItem(String name, int order) {
        this.name = name;
        this.order = order;
    }
}
