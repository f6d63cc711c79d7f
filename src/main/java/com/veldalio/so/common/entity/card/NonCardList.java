/*
 * Holds one card's settings as 18 private fields, each reached only through a getter and setter
 * pair that stores or returns the value unchanged, with no checks. Every field is a boxed or
 * Object type, so a field that was never set reads back as null, not 0 or false. The field names
 * and types here match TopCardList field for field. UserCardList differs only in typing subTitle
 * as Object and iconUrl as String.
 */
package com.veldalio.so.common.entity.card;

public class NonCardList {
    private Integer cardId;
    private String title;
    private String subTitle;
    /**
     * Unboxing a null Boolean, for example in an if condition, throws NullPointerException, so
     * callers must check for null first.
     */
    private Boolean refresh;
    private Boolean leftSlide;
    private Boolean del;
    private Boolean onTop;
    private Boolean showOption;
    /**
     * The Object-typed fields (linkUrl, sourceUrl, content, iconUrl) accept any value, so a reader
     * must check the runtime type before casting.
     */
    private Object linkUrl;
    private String webUrl;
    private Object sourceUrl;
    /**
     * Compare these Integers with equals. == compares references, and two equal values outside
     * -128 to 127, such as 1000, may be different objects.
     */
    private Integer order;
    private Integer type;
    private Object content;
    /**
     * The three heights are stored independently. Setting headerHeight or bottomHeight does not
     * change totalHeight.
     */
    private Integer totalHeight;
    private Integer headerHeight;
    private Integer bottomHeight;
    private Object iconUrl;

    public Integer getCardId() {
        return cardId;
    }

    public void setCardId(Integer cardId) {
        this.cardId = cardId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Boolean getRefresh() {
        return refresh;
    }

    public void setRefresh(Boolean refresh) {
        this.refresh = refresh;
    }

    public Boolean getLeftSlide() {
        return leftSlide;
    }

    public void setLeftSlide(Boolean leftSlide) {
        this.leftSlide = leftSlide;
    }

    public Boolean getDel() {
        return del;
    }

    public void setDel(Boolean del) {
        this.del = del;
    }

    public Boolean getOnTop() {
        return onTop;
    }

    public void setOnTop(Boolean onTop) {
        this.onTop = onTop;
    }

    public Boolean getShowOption() {
        return showOption;
    }

    public void setShowOption(Boolean showOption) {
        this.showOption = showOption;
    }

    public Object getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(Object linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public Object getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(Object sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Returns the stored reference itself, so changes made to a mutable content object are seen by
     * every holder of this card.
     */
    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public Integer getTotalHeight() {
        return totalHeight;
    }

    public void setTotalHeight(Integer totalHeight) {
        this.totalHeight = totalHeight;
    }

    public Integer getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(Integer headerHeight) {
        this.headerHeight = headerHeight;
    }

    public Integer getBottomHeight() {
        return bottomHeight;
    }

    public void setBottomHeight(Integer bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    public Object getIconUrl() {
        return iconUrl;
    }

    /**
     * Passing null clears the icon, and a later getIconUrl then returns null.
     */
    public void setIconUrl(Object iconUrl) {
        this.iconUrl = iconUrl;
    }
}
