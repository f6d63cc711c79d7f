/*
 * Base for feed cards: the constructor copies a CardItemParam into fields for ordering (priority),
 * type, URLs, option flags, heights, title texts and content, and gets a layout inflater. Identity
 * is the numeric id alone, reused from SoAPP.cardIdMap when the param's cardId is already mapped,
 * so equals and hashCode let lists find a card's view by its item. Subclasses supply initView and
 * updateViewContent, and bindContentContainer hands the container straight to initView unless
 * overridden. Most setters change only their own flag; setIsForceTop can also drop priority to 0.
 */
package com.veldalio.so.module.card.carditem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldalio.so.app.SoAPP;
import com.veldalio.so.common.constant.CardTypes;
import com.jalnovik.utils.ResourceHelper;

abstract public class AbsCardItem implements CardItem, CardItemRenderer {
    /**
     * Placeholder priority; the constructor always replaces it with cardItemParam.order.
     */
    private int mPriority = Integer.MAX_VALUE - 1;
    private int mType = 0;
    private String mTitle = "";
    private String mSubtitle = "";
    protected boolean mShowOption = true;
    /**
     * mIsShareable and mIsForceTop are not read from the param; they start at true and false and
     * change only through their setters.
     */
    protected boolean mIsShareable = true;
    protected boolean mIsForceTop = false;
    protected boolean mIsDeleteable = true;
    protected boolean mIsTopable = true;
    protected boolean mIsLeftSideable = true;
    protected boolean mIsRefreshable = true;

    private long mId;
    private String mLinkUrl;
    private String mWebUrl;
    private String mSourceUrl;

    private int mTotalHeight;
    private int mHeaderHeight;
    private int mBottomHeight;

    protected Object mContent;

    protected LayoutInflater mInflater;

    private CardItemParam mCardItemParam;

    public AbsCardItem(CardItemParam cardItemParam){
        // A cardId already in SoAPP.cardIdMap keeps its stored id, so a card rebuilt from the same
        // param equals its earlier instance; otherwise CardTypes builds an id from the cardId.
        if (SoAPP.cardIdMap.containsKey(cardItemParam.cardId)) {
            mId = SoAPP.cardIdMap.get(cardItemParam.cardId);
        } else {
            mId = CardTypes.generateCardId(cardItemParam.cardId);
        }

        mPriority = cardItemParam.order;
        mType = cardItemParam.type;
        mLinkUrl = cardItemParam.linkUrl;
        mWebUrl = cardItemParam.webUrl;
        mSourceUrl = cardItemParam.sourceUrl;
        mShowOption = cardItemParam.showOption;
        mIsTopable = cardItemParam.onTop;
        mIsDeleteable = cardItemParam.del;
        mIsRefreshable = cardItemParam.refresh;
        mIsLeftSideable = cardItemParam.leftSlide;
        mTotalHeight = cardItemParam.totalHeight;
        mHeaderHeight = cardItemParam.headerHeight;
        mBottomHeight = cardItemParam.bottomHeight;
        mTitle  = cardItemParam.title;
        mSubtitle = cardItemParam.subTitle;
        mContent = cardItemParam.content;
        // Kept whole for getCardItemParam, which exposes the fields not copied above.
        mCardItemParam = cardItemParam;

        mInflater = ResourceHelper.getLayoutInflater();
    }

    public long getId() {
        return mId;
    }

    public int getPriority() {
        return mPriority;
    }

    public int getType() {
        return mType;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public boolean getShowOption()
    {
        return mShowOption;
    }

    public void setShowOption(boolean mIsShowOption)
    {
        this.mShowOption = mIsShowOption;
    }

    public boolean getIsTopable() {
        return mIsTopable;
    }

    public void setIsTopable(boolean mIsTopable) {
        this.mIsTopable = mIsTopable;
    }

    public boolean getIsLeftSideable() {
        return mIsLeftSideable;
    }

    public void setIsLeftSideable(boolean mIsLeftSideable) {
        this.mIsLeftSideable = mIsLeftSideable;
    }

    public boolean getIsRefreshable() {
        return mIsRefreshable;
    }

    public void setIsRefreshable(boolean mIsRefreshable) {
        this.mIsRefreshable = mIsRefreshable;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String title)
    {
        this.mTitle = title.toString();
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String subTitle) {
        this.mSubtitle = subTitle;
    }

    public boolean getIsShareable() {
        return mIsShareable;
    }

    public void setIsShareable(boolean mIsShareable) {
        this.mIsShareable = mIsShareable;
    }

    public boolean getIsDeleteable() {
        return mIsDeleteable;
    }

    public void setIsDeleteable(boolean mIsDeleteable) {
        this.mIsDeleteable = mIsDeleteable;
    }

    public boolean getIsForceTop() {
        return mIsForceTop;
    }

    /**
     * Forcing to top sets priority 0; clearing the flag leaves priority as it is, so the earlier
     * order is not restored.
     */
    public void setIsForceTop(boolean mIsForceTop) {
        this.mIsForceTop = mIsForceTop;
        if(mIsForceTop) {
            mPriority = 0;
        }
    }

    public CardItemParam getCardItemParam() {
        return mCardItemParam;
    }

    @Override
    public void bindContentContainer(ViewGroup contentContainer) {
        initView(contentContainer);
    }

    protected abstract void initView(View view);

    public abstract void updateViewContent();

    /**
     * Two cards are equal when their ids match, whatever their type, titles or content; any object
     * that is not an AbsCardItem, including null, gives false.
     */
    @Override
    public boolean equals(Object rhs){

        boolean result = false;

        if (rhs instanceof AbsCardItem){

            final AbsCardItem that = (AbsCardItem)rhs;

            result = false;

            if (this.mId == that.getId()){

                result = true;

            }

        }

        return result;
    }

    /**
     * Hashes the decimal text of the id, so equal ids give equal hashes, as equals requires.
     */
    @Override
    public int hashCode(){
        return String.valueOf(mId).hashCode();
    }
}
