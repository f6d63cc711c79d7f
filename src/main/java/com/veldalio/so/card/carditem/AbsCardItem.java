/*
 * Holds the shared state of one card and builds its view. The constructor copies every setting
 * from a CardItemParam and takes the card's id from the app-wide SoAPP.cardIdMap when the param's
 * cardId is a key there, otherwise from CardTypes.generateCardId. getView inflates the layout
 * named by the subclass's getLayoutId and passes the root to initUIControl, so subclasses wire
 * their widgets there; updateViewContent is their hook for refreshing. Equality and hashing use
 * only that id, so two items whose params resolve to the same id count as the same card in sets
 * and maps.
 */
package com.veldalio.so.card.carditem;

import android.view.LayoutInflater;
import android.view.View;

import com.veldalio.app.SoAPP;
import com.veldalio.so.search.common.CardTypes;
import com.jalnovik.utils.ResourceHelper;

public abstract class AbsCardItem {

    /**
     * Fallback only; the constructor always overwrites it with the param's order.
     */
    private int mPriority = Integer.MAX_VALUE- 1;
    private long mId;
    private int mType = 0;
    private String mLinkUrl;
    private String mWebUrl;
    private String mSourceUrl;
    protected boolean mShowOption = true;
    private String mTitle = "";
    private String mSubtitle = "";
    /**
     * mIsShareable and mIsForceTop are not taken from the param, so they keep these defaults until
     * their setters run.
     */
    protected boolean mIsShareable = true;
    protected boolean mIsForceTop = false;
    protected boolean mIsDeleteable = true;
    private int mTotalHeight;
    private int mHeaderHeight;
    private int mBottomHeight;
    protected Object mContent;
    protected boolean mIsTopable = true;
    protected boolean mIsLeftSideable = true;
    protected boolean mIsRefreshable = true;

    /**
     * Fetched from ResourceHelper in the constructor, not from any view's context; getView uses it
     * for every inflation.
     */
    protected LayoutInflater mInflater;

    /**
     * cardItemParam must be non-null; title and subTitle are stored as given, so a null there
     * stays null here.
     */
    public AbsCardItem(CardItemParam cardItemParam) {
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
        mTitle = cardItemParam.title;
        mSubtitle = cardItemParam.subTitle;
        mContent = cardItemParam.content;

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

    public boolean getShowOption() {
        return mShowOption;
    }

    public void setShowOption(boolean mIsShowOption) {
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

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        // Calls toString on the argument, so a null title throws NullPointerException instead of
        // being stored.
        mTitle = title.toString();
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String subTitle) {
        mSubtitle = subTitle;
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

    public void setIsForceTop(boolean mIsForceTop) {
        // Setting the flag forces priority to 0; clearing it leaves the priority unchanged, so the
        // param's order is not restored.
        this.mIsForceTop = mIsForceTop;
        if (mIsForceTop) {
            mPriority = 0;
        }
    }

    @Override
    public boolean equals(Object rhs) {
        boolean result = false;
        if (rhs instanceof AbsCardItem) {
            AbsCardItem that = (AbsCardItem) rhs;
            if (this.mId == that.getId()) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the decimal string of mId, so items that equals treats as equal (same mId) also
        // share a hash code.
        return String.valueOf(mId).hashCode();
    }

    public View getView() {
        // Inflated with a null parent, so each call builds a fresh, unattached view and reruns
        // initUIControl on it.
        View v = mInflater.inflate(getLayoutId(), null);
        initUIControl(v);
        return v;
    }

    protected abstract int getLayoutId();

    protected abstract void initUIControl(View v);

    public abstract void updateViewContent();
}
