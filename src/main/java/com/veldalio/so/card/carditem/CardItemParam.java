/*
 * Carries the settings one card is built from; AbsCardItem's constructor copies each field, and
 * WebViewCardItem keeps the whole object to read webUrl later.
 */
package com.veldalio.so.card.carditem;

import java.io.Serializable;

public class CardItemParam implements Serializable {
    private static final long serialVersionUID = -1579115138317891984L;
    public long cardId;
    public int order;
    public int type;
    public String linkUrl;
    public boolean showOption;
    public String title;
    public String subTitle;
    public boolean onTop;
    public boolean del;
    public boolean refresh;
    public int totalHeight;
    public int headerHeight;
    public int bottomHeight;
    public boolean leftSlide;
    public Object content;
    public String webUrl;
    public String sourceUrl;
}
