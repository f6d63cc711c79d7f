/*
 * Holds one user card's settings in 18 private fields, each read and written through a getter and
 * setter with no checks or conversion. Every field is a wrapper or Object type, so an unset field
 * reads as null. Its fields mirror NonCardList and TopCardList except that subTitle is Object and
 * iconUrl is String here, the reverse of their types.
 */
package com.veldalio.so.common.entity.card;

public class UserCardList {
    private Integer cardId;
    private String title;
    /**
     * Typed Object, unlike the String subTitle in the other card classes. Code that copies between
     * them needs a cast or toString, and must guard against null.
     */
    private Object subTitle;
    /**
     * A null flag throws NullPointerException if it is unboxed into a boolean, so check for null
     * before testing it.
     */
    private Boolean refresh;
    private Boolean leftSlide;
    private Boolean del;
    private Boolean onTop;
    private Boolean showOption;
    private Object linkUrl;
    private String webUrl;
    private Object sourceUrl;
    /**
     * order and type compare reliably only with equals. With ==, two equal values such as 500 can
     * be separate Integer objects.
     */
    private Integer order;
    private Integer type;
    private Object content;
    private Integer totalHeight;
    private Integer headerHeight;
    private Integer bottomHeight;
    /**
     * Typed String here, while the other card classes type iconUrl as Object. Moving a value from
     * them into this field needs a cast.
     */
    private String iconUrl;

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

    /**
     * Returns the raw Object. Callers must test its type before treating it as text.
     */
    public Object getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(Object subTitle) {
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

    /**
     * Returns null until setIconUrl has been called with a value.
     */
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
