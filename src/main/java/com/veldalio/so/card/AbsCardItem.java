/*
 * Base class for cards. Subclasses supply getLayoutId and initUIControl, and may override
 * getExtraLayoutId and updateExtraView. getView inflates the main layout with an inflater fetched
 * once in the constructor, then runs initUIControl on it. An extra view exists only when
 * getExtraLayoutId is nonzero. Cards are equal exactly when their ids match.
 */
package com.veldalio.so.card;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnovik.utils.ResourceHelper;

/**
 * 卡片的抽象超类。
 */
public abstract class AbsCardItem implements ICard {
    /**
     * A nonzero string resource id marks the card as refreshable; IsRefreshable and
     * getRefreshTextResId both read this value, and subclasses set it.
     */
    protected int mRefreshTextResId  = 0;
    protected boolean mIsShareable   = false;
    protected boolean mIsFavorable   = false;
    private int mPriority            = Integer.MAX_VALUE - 1;
    private long mId;
    private String       mTitle      = "";
    private String       mSubtitle   = "";
    private Intent       mIntent;
    /**
     * The field initializer runs before the constructor body, so getTimeStamp returns the card's
     * creation time in milliseconds.
     */
    private long         mTimestamp  = System.currentTimeMillis();

    protected LayoutInflater mInflater;

    protected SettingsProvider mSettingsProvider;


    /**
     * Only reachable through this() in the public constructor, so every card gets an id, priority,
     * titles and settings provider.
     */
    private AbsCardItem() {
    }

    public AbsCardItem(long id, int priority, String title, String subTitle, SettingsProvider settingsProvider) {
        this();
        mId = id;
        mPriority = priority;
        mTitle = title;
        mSubtitle = subTitle;
        mSettingsProvider = settingsProvider;

        mInflater = ResourceHelper.getLayoutInflater();
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs instanceof AbsCardItem) {
            AbsCardItem that = (AbsCardItem) rhs;
            return (this.mId == that.getId() ? true : false);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the decimal text of the id, e.g. id 42 hashes as "42", which keeps the hash
        // consistent with equals.
        return String.valueOf(mId).hashCode();
    }

    /**
     * Changing the id of a card already in a hashed collection changes its hash and equality.
     */
    public void setId(int id) {
        mId = id;
    }

    public long getTimeStamp() {
        return mTimestamp;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        // Calling toString on the argument means a null title throws NullPointerException.
        mTitle = title.toString();
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String subTitle) {
        mSubtitle = subTitle;
    }

    public String getContent() {
        return "";
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    /**
     * 获取的刷新动作显示
     * @return
     */
    public int getRefreshTextResId() {
        return mRefreshTextResId;
    }

    public String getShareString() {
        return "";
    }

    public boolean isShareable() {
        return mIsShareable;
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public SettingsProvider getSettingsProvider() {
        return mSettingsProvider;
    }

    @Override
    public String toString() {
        // Content is used when it is non-empty, otherwise the subtitle; the base getContent
        // returns "", so a plain card prints its subtitle. The title is left-aligned and padded to
        // 10 characters, e.g. "News" becomes "News      ".
        String contentStr = (getContent() == null || "".equals(getContent()) ? getSubtitle() : getContent());
        return String.format("%1$-10s %2$s", getTitle(), contentStr);
    }

    /**
     * 当前是否可以执行刷新操作
     * @return
     */
    public boolean IsRefreshable() {
        return (mRefreshTextResId != 0 ? true : false);
    }

    public boolean hasExtraView() {
        return (getExtraLayoutId() != 0 ? true : false);
    }

    /**
     * 获取额外的填充区域view
     * 这个view统一放置到column的最后部，位于显示的区域之后。
     * 
     * @return
     */
    public View getExtraView() {
        View extraView = null;

        if (hasExtraView()) {
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied.
            extraView = mInflater.inflate(getExtraLayoutId(), null);
            updateExtraView(extraView);
        }

        return extraView;
    }

    public void refresh() {
        if (IsRefreshable()) {

        }
    }

    public View getView() {
    	
    	// A new view is inflated on each call, and initUIControl runs once per view; updateView is
    	// not called here.
    	View v = mInflater.inflate(getLayoutId(), null);
    	initUIControl(v);
        return v;
    }


    /**
     * 根据UI控制提供的数据更新显示
     * @param v
     * @param data
     */
    protected abstract void updateView(View v, Object data);

    /**
     * 获取layout的id，用于inflater操作
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 获取extra view的layout id，0表示没有extra view
     * @return
     */
    protected int getExtraLayoutId() {
        return 0;
    }

    /**
     * 更新extra view
     * 
     * @param extraView 类型由{@link AbsCardItem#getExtraLayoutId()}确定
     */
    protected void updateExtraView(View extraView) {

    }

    /**
     * 初始化UI控件的一次性工作
     * example: 添加事件处理流程
     * 
     * @param v
     */
    protected abstract void initUIControl(View v);
}
