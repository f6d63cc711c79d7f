/*
 * Feeds a RecyclerView of news rows from a list of ListItem, choosing one of four row layouts from
 * each item's type string and binding the title, source name, time, sign badge and pictures into
 * it. Tapping a row opens a detail, video or search-result activity chosen by the item's newsType,
 * logs history and a page view, then marks the item read and greys its title. Each close icon
 * opens a popup through PopupHelper and dims the window to 0.7 alpha; the shared popupWindow field
 * lets the keyboard and dismiss listeners later close that popup and restore full alpha.
 */
package com.veldalio.so.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.app.base.BaseApplication;
import com.veldalio.so.app.base.BaseRecyclerAdapter;
import com.veldalio.so.app.base.ImageLoader;
import com.veldalio.so.module.account.StatisticsRecorder;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.view.PopupHelper;
import com.veldalio.so.utility.Utils;
import com.veldalio.so.utility.EditTextUtil;
import com.veldalio.so.utility.SoftKeyboardWatcher;
import com.veldalio.so.utility.StatisticManager;

import java.util.Date;
import java.util.List;

public class NewsListAdapter extends BaseRecyclerAdapter<ListItem> {

    /**
     * These strings are matched against ListItem.getType() to pick the layout, and against
     * getNewsType() to pick the video details and the activity to open.
     */
    private static final String NEWS_TYPE_1 = "1";
    private static final String NEWS_TYPE_2 = "2";
    private static final String NEWS_TYPE_3 = "3";
    private static final String NEWS_TYPE_4 = "4";
    private static final String NEWS_TYPE_5 = "5";
    /**
     * A sign equal to this text gets the ad badge style; any other non-empty sign gets the red
     * style.
     */
    private static final String AD_SIGN = "广告";

    private Context mContext;
    /**
     * Held by reference and read directly for count, view type and binding, so changes the caller
     * makes to the list are seen on the next read.
     */
    private List<ListItem> items;
    private static final int TYPE_ONE_PIC = 1; //一张图片
    private static final int TYPE_THREE_PIC = 2; //三张图片
    private static final int TYPE_BIG_PIC = 3;    //大图
    /**
     * TYPE_DEFAULT and TYPE_NONE_PIC share the value 4, so items with an unmatched type get the
     * no-picture layout and holder.
     */
    private static final int TYPE_DEFAULT = 4;
    private static final int TYPE_NONE_PIC = 4; //无图
    /**
     * Read flags kept under the "news_list" key; an id found here turns the title to the pressed
     * color on bind.
     */
    private BaseApplication.ReadState readState;
    private BaseActivity activity;
    /**
     * Last popup opened by either close listener; the keyboard and dismiss listeners act on
     * whatever this field holds when they fire.
     */
    private PopupWindow popupWindow=null;
    /**
     * Optional origin tag; when it is non-empty, each opened item is reported to StatisticManager
     * with it.
     */
    private String source;

    public NewsListAdapter(Context context, List<ListItem> items) {
        // The base receives null; this class serves count, view type and binding from its own
        // items field.
        super(null);
        this.mContext = context;
        // The context must be a BaseActivity, or this cast throws ClassCastException; the activity
        // is kept so the window alpha can be changed when a popup opens or closes.
        this.activity=(BaseActivity)context;
        this.items = items;
        readState = SoAPP.getReadState("news_list");
    }

    public NewsListAdapter(Context context, List<ListItem> items,String source) {
        this(context,items);
        this.source = source;
    }

    @Override
    public int getItemViewType(int position) {

        // Example: a type of 2 or "2" becomes "2", so the row gets TYPE_THREE_PIC, which
        // onCreateViewHolder inflates as list_item_three_pic.
        int viewType = TYPE_DEFAULT;
        // A null type, type "5" and any other value fall to TYPE_DEFAULT.
        switch (String.valueOf(items.get(position).getType())) {
            case NEWS_TYPE_1:
                viewType = TYPE_ONE_PIC;
                break;
            case NEWS_TYPE_2:
                viewType = TYPE_THREE_PIC;
                break;
            case NEWS_TYPE_3:
                viewType = TYPE_BIG_PIC;
                break;
            case NEWS_TYPE_4:
                viewType = TYPE_NONE_PIC;
                break;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows are inserted or removed above it.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Each case pairs a layout with the holder class that onBindViewHolder later checks with
        // instanceof; the default case serves any other value with the no-picture row.
        switch (viewType) {
            case TYPE_ONE_PIC:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_one_pic, parent, false);
                return new ViewHolderOnePic(v);
            case TYPE_THREE_PIC:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_three_pic, parent, false);
                return new ViewHolderThreePic(v);
            case TYPE_BIG_PIC:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_big_pic, parent, false);
                return new ViewHolderBigPic(v);
            case TYPE_NONE_PIC:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_none_pic, parent, false);
                return new ViewHolderNonePic(v);
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_none_pic, parent, false);
                return new ViewHolderNonePic(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = items.get(position);
        // Dispatch is by holder class, not by view type, so the holder's class alone decides which
        // bind method fills it.
        if (holder instanceof ViewHolderOnePic) {
            bindOnePic((ViewHolderOnePic) holder, item);
        } else if (holder instanceof ViewHolderThreePic) {
            bindThreePic((ViewHolderThreePic) holder, item);
        } else if (holder instanceof ViewHolderBigPic) {
            bindBigPic((ViewHolderBigPic) holder, item);
        } else if (holder instanceof ViewHolderNonePic) {
            bindNonePic((ViewHolderNonePic) holder, item);
        }
    }

    /**
     * Fills the no-picture row; the title color is set only when the item has an id, and otherwise
     * the color is left as the view already has it.
     */
    private void bindNonePic(ViewHolderNonePic holder, final ListItem item) {
        holder.title.setText(item.getTitle());
        holder.describe.setText(item.getDescription());
        if (null != item.getId()) {
            if (readState.already(item.getId())) {
                holder.title.setTextColor(mContext.getResources().getColor(R.color
                        .pressed_title_color));
            } else {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }

        holder.mname.setText(item.getMname());

        // The raw time string is turned into display text by Utils.diffDate.
        holder.time.setText(Utils.diffDate(item.getTime()));
        // The badge is hidden when the sign is null or empty; the AD_SIGN text gets the ad
        // background with dark blue text, and any other sign gets the normal background with red
        // text.
        if (!TextUtils.isEmpty(item.getSign())) {
            holder.signTV.setVisibility(View.VISIBLE);
            if (AD_SIGN.equals(item.getSign())) {
                holder.signTV.setBackgroundResource(R.drawable.image_ad_background);
                holder.signTV.setTextColor(mContext.getResources().getColor(R.color.darkblue));
            } else {
                holder.signTV.setBackgroundResource(R.drawable.image_background);
                holder.signTV.setTextColor(mContext.getResources().getColor(R.color.background_red));
            }
            holder.signTV.setText(item.getSign());
        } else {
            holder.signTV.setVisibility(View.GONE);
        }

        // openItem runs before readState.put because, for newsType "2" with an id, recordRead
        // replaces that id with the URL, so the URL is what gets marked read; the title is greyed
        // at once without waiting for a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(item);
                readState.put(item.getId());
                holder.title.setTextColor(mContext.getResources().getColor(R.color
                        .pressed_title_color));
            }
        });
        // Every row kind except the one-picture row uses the "Big" popup.
        holder.mCloseIV.setOnClickListener(new BigPicCloseListener());
    }

    /**
     * Fills the big-picture row, which also carries a play overlay, a duration label and a
     * picture-count label.
     */
    private void bindBigPic(ViewHolderBigPic holder, final ListItem item) {
        holder.title.setText(item.getTitle());
        if (null != item.getId()) {
            if (readState.already(item.getId())) {
                holder.title.setTextColor(mContext.getResources().getColor(R.color
                        .pressed_title_color));
            } else {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }

        holder.mname.setText(item.getMname());
        holder.time.setText(Utils.diffDate(item.getTime()));
        if (!TextUtils.isEmpty(item.getSign())) {
            holder.signTV.setVisibility(View.VISIBLE);
            if (AD_SIGN.equals(item.getSign())) {
                holder.signTV.setBackgroundResource(R.drawable.image_ad_background);
                holder.signTV.setTextColor(mContext.getResources().getColor(R.color.darkblue));
            } else {
                holder.signTV.setBackgroundResource(R.drawable.image_background);
                holder.signTV.setTextColor(mContext.getResources().getColor(R.color.background_red));
            }
            holder.signTV.setText(item.getSign());
        } else {
            holder.signTV.setVisibility(View.GONE);
        }

        // Only newsType "2" shows the play icon, and it shows the duration label only when a
        // duration is present.
        if (NEWS_TYPE_2.equals(item.getNewsType())) {
            holder.palyImg.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(item.getDuration())) {
                holder.mPlayTime.setVisibility(View.GONE);
            } else {
                // The duration must be whole seconds written in decimal, or Integer.parseInt
                // throws NumberFormatException; for example "125" is passed on as 125 to
                // Utils.secToTime.
                holder.mPlayTime.setText(Utils.secToTime(Integer.parseInt(item.getDuration())));
                holder.mPlayTime.setVisibility(View.VISIBLE);
            }
        } else {
            holder.palyImg.setVisibility(View.GONE);
            holder.mPlayTime.setVisibility(View.GONE);
        }

        // For newsType "5", the count label is shown only when the type is "3" and a count is
        // present, and its visibility is otherwise left unchanged; every other newsType hides it.
        if (NEWS_TYPE_5.equals(item.getNewsType())) {
            if (item.getType().equals("3") && EditTextUtil.notEmpty(item.getTujiImageCount())) {
                holder.mLLTuji.setVisibility(View.VISIBLE);
                holder.mTuji.setText(item.getTujiImageCount());
            }
        } else {
            holder.mLLTuji.setVisibility(View.GONE);
        }

        // The picture list must hold at least one entry, or get(0) throws
        // IndexOutOfBoundsException; the placeholder shows while the image loads and on error.
        ImageLoader.with(mContext)
                .load(item.getPictureList().get(0))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.mipmap.news_placeholder)
                .error(R.mipmap.news_placeholder)
                .into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(item);
                readState.put(item.getId());
                holder.title.setTextColor(mContext.getResources().getColor(R.color
                        .pressed_title_color));
            }
        });
        holder.mCloseIV.setOnClickListener(new BigPicCloseListener());
    }

    private void bindThreePic(ViewHolderThreePic holder, final ListItem item) {
        holder.title.setText(item.getTitle());
        if (null != item.getId()) {
            if (readState.already(item.getId())) {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.pressed_title_color));
            } else {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }

        holder.mname.setText(item.getMname());
        holder.time.setText(Utils.diffDate(item.getTime()));
        if (!TextUtils.isEmpty(item.getSign())) {
            holder.signTV.setVisibility(View.VISIBLE);
            if (AD_SIGN.equals(item.getSign())) {
                holder.signTV.setBackgroundResource(R.drawable.image_ad_background);
                holder.signTV.setTextColor(mContext.getResources().getColor(R.color.darkblue));
            } else {
                holder.signTV.setBackgroundResource(R.drawable.image_background);
                holder.signTV.setTextColor(mContext.getResources().getColor(R.color.background_red));
            }
            holder.signTV.setText(item.getSign());
        } else {
            holder.signTV.setVisibility(View.GONE);
        }
        // Three-picture rows need at least three entries in the picture list: indexes 0, 1 and 2
        // go to image1, image2 and image3.
        ImageLoader.with(mContext)
                .load(item.getPictureList().get(0))
                .placeholder(R.mipmap.news_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.news_placeholder)
                .into(holder.image1);

        ImageLoader.with(mContext)
                .load(item.getPictureList().get(1))
                .placeholder(R.mipmap.news_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.news_placeholder)
                .into(holder.image2);

        ImageLoader.with(mContext)
                .load(item.getPictureList().get(2))
                .placeholder(R.mipmap.news_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.news_placeholder)
                .into(holder.image3);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(item);
                readState.put(item.getId());
                holder.title.setTextColor(mContext.getResources().getColor(R.color
                        .pressed_title_color));
            }
        });
        holder.mCloseIV.setOnClickListener(new BigPicCloseListener());
    }

    /**
     * Fills the one-picture row; unlike the other rows, it hides the time label when the time is
     * empty instead of formatting it.
     */
    private void bindOnePic(ViewHolderOnePic holder, final ListItem item) {
        holder.title.setText(item.getTitle());

        if (null != item.getId()) {
            if (readState.already(item.getId())) {
                holder.title.setTextColor(mContext.getResources().getColor(R.color
                        .pressed_title_color));
            } else {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }

        holder.mname.setText(item.getMname());
        if (TextUtils.isEmpty(item.getTime())) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(Utils.diffDate(item.getTime()));
        }

        if (!TextUtils.isEmpty(item.getSign())) {
            holder.signTV.setVisibility(View.VISIBLE);
            if (AD_SIGN.equals(item.getSign())) {
                holder.signTV.setBackgroundResource(R.drawable.image_ad_background);
                holder.signTV.setTextColor(mContext.getResources().getColor(R.color.darkblue));
            } else {
                holder.signTV.setBackgroundResource(R.drawable.image_background);
                holder.signTV.setTextColor(mContext.getResources().getColor(R.color.background_red));
            }
            holder.signTV.setText(item.getSign());
        } else {
            holder.signTV.setVisibility(View.GONE);
        }

        // The play icon stays hidden for this row in both branches; only the duration label
        // depends on newsType "2" and a non-empty duration.
        if (NEWS_TYPE_2.equals(item.getNewsType())) {
            holder.imagePlay.setVisibility(View.GONE);


            if (TextUtils.isEmpty(item.getDuration())) {
                holder.mPlayTime.setVisibility(View.GONE);
            } else {
                holder.mPlayTime.setVisibility(View.VISIBLE);
                holder.mPlayTime.setText(Utils.secToTime(Integer.parseInt(item.getDuration())));
            }
        } else {
            holder.imagePlay.setVisibility(View.GONE);
            holder.mPlayTime.setVisibility(View.GONE);
        }
        // Same first-picture requirement as the big-picture row.
        ImageLoader.with(mContext)
                .load(item.getPictureList().get(0))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.mipmap.news_placeholder)
                .error(R.mipmap.news_placeholder)
                .into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(item);
                holder.title.setTextColor(mContext.getResources().getColor(R.color
                        .pressed_title_color));
                readState.put(item.getId());
            }
        });
        // The one-picture row is the only row that uses the "One" popup.
        holder.mCloseIV.setOnClickListener(new OnePicCloseListener());
    }

    /**
     * Does nothing when the item has no URL. Otherwise newsType "1", "4" or "5" opens
     * VerticalDetailActivity with the URL under "newsShowUrl"; "2" opens NewsVideoActivity with
     * the whole item under "videoInfo" when it has a video URL or video API, and the search-result
     * page when it has neither; "3", null or any other value opens CommonSearchResultActivity with
     * the URL under "url".
     */
    private void openItem(ListItem item) {
        if (!TextUtils.isEmpty(item.getUrl())) {

            if (!TextUtils.isEmpty(source)) {
                // The statistic is sent before navigation, and only when a source tag was given.
                StatisticManager.getInstance(mContext.getApplicationContext()).statistic
                        ("news_view_page",item.getUrl(),source,"news_view_page");
            }

            if (NEWS_TYPE_1.equals(item.getNewsType()) || NEWS_TYPE_5.equals(item.getNewsType())) {
                Intent i = new Intent(mContext, VerticalDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("newsShowUrl", item.getUrl());
                i.putExtras(bundle);
                mContext.startActivity(i);

            } else if (NEWS_TYPE_2.equals(item.getNewsType())) {

                // Either video field being non-empty is enough to choose the video player.
                if (!TextUtils.isEmpty(item.getVideoUrl()) || !TextUtils.isEmpty(item.getVideoApi
                        ())) {
                    Intent intent = new Intent(mContext, NewsVideoActivity.class);
                    Bundle bd = new Bundle();
                    // The item itself is parcelled, so the player receives every field and not
                    // just the URL.
                    bd.putParcelable("videoInfo", item);
                    intent.putExtras(bd);
                    mContext.startActivity(intent);

                } else {
                    Intent i = new Intent(mContext, CommonSearchResultActivity.class);
                    i.putExtra("url", item.getUrl());
                    mContext.startActivity(i);
                }


            } else if (NEWS_TYPE_3.equals(item.getNewsType())) {
                Intent i = new Intent(mContext, CommonSearchResultActivity.class);
                i.putExtra("url", item.getUrl());
                mContext.startActivity(i);
            } else if (NEWS_TYPE_4.equals(item.getNewsType())) {
                Intent i = new Intent(mContext, VerticalDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("newsShowUrl", item.getUrl());
                i.putExtras(bundle);
                mContext.startActivity(i);
            } else if (NEWS_TYPE_5.equals(item.getNewsType())) {
                Intent i = new Intent(mContext, VerticalDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("newsShowUrl", item.getUrl());
                i.putExtras(bundle);
                mContext.startActivity(i);
            }
            else {
                Intent i = new Intent(mContext, CommonSearchResultActivity.class);
                i.putExtra("url", item.getUrl());
                mContext.startActivity(i);
            }

            // History and the page-view record are kept only for items that already have an id,
            // and recordRead may then replace that id.
            if (item.getId() != null) {
                // 用户阅读记录
                recordRead(item);
                // 新闻访问PV纪录
                StatisticsRecorder.getInstance(mContext).recAcPost(item.getUrl(), null);
            }
        }
    }

    /**
     * Stamps the item with Utils.getYears() and the current time, then stores it through the
     * history DAO; for newsType "2" it also sets the id to the URL, which the caller's
     * readState.put then uses.
     */
    private void recordRead(ListItem item) {

        if (NEWS_TYPE_2.equals(item.getNewsType())) {
            item.setYearsTime(Utils.getYears());
            item.setReadTime(new Date());
            //设置ID
            item.setId(item.getUrl());
        } else {
            item.setYearsTime(Utils.getYears());
            item.setReadTime(new Date());
        }

        // The ListItem object from the adapter's own list is inserted, so its new time and id
        // fields stay visible to later binds.
        SoAPP.getHistoryManagerDao().insertHistory(item);
    }

    //一图列表点关闭，显示隐藏弹窗，同时设置窗口透明度
    private class OnePicCloseListener implements View.OnClickListener {
        /**
         * Anchors a "One" popup at the tapped icon, dims the window to 0.7 and registers a new
         * keyboard watcher on that icon; the popup is stored in popupWindow before the listeners
         * that read it are attached.
         */
        @Override
        public void onClick(View view) {
            PopupHelper popupHelper = new PopupHelper();
            popupWindow=popupHelper.setShow(view, "One");
            activity.setWindowBgAlpha(0.7f);
            SoftKeyboardWatcher softKeyboardStateWatcher = new SoftKeyboardWatcher(view);
            softKeyboardStateWatcher.addSoftKeyboardStateListener(new KeyboardStateListener());
            popupWindow.setOnDismissListener(new PopupDismissListener());
        }
    }

    //三图、大图、无图列表点关闭，显示隐藏弹窗，同时设置窗口透明度
    private class BigPicCloseListener implements View.OnClickListener {

        /**
         * Same steps as the one-picture listener, but it passes "Big" to PopupHelper.
         */
        @Override
        public void onClick(View view) {
            PopupHelper popupHelper = new PopupHelper();
            popupWindow=popupHelper.setShow(view, "Big");
            activity.setWindowBgAlpha(0.7f);
            SoftKeyboardWatcher softKeyboardStateWatcher = new SoftKeyboardWatcher(view);
            softKeyboardStateWatcher.addSoftKeyboardStateListener(new KeyboardStateListener());
            popupWindow.setOnDismissListener(new PopupDismissListener());
        }
    }

    //键盘监听
    private class KeyboardStateListener implements SoftKeyboardWatcher.SoftKeyboardListener {
        //键盘弹起
        @Override
        public void onSoftKeyboardOpened(int keyboardHeightInPx) {

        }
        //键盘隐藏
        @Override
        public void onSoftKeyboardClosed() {
            // Closing the keyboard dismisses the popup held in the shared field, so the latest
            // popup opened is the one closed, and then resets the window alpha to 1.
            popupWindow.dismiss();
            activity.setWindowBgAlpha(1f);
        }
    }

    //popupwindow监听
    private class PopupDismissListener implements PopupWindow.OnDismissListener {
        //popupwindow隐藏
        @Override
        public void onDismiss() {
            // Alpha goes back to 1 only when the popup now held in the field is no longer showing;
            // if another popup has been opened since, the window stays dimmed.
            if(!popupWindow.isShowing())
                activity.setWindowBgAlpha(1f);
        }
    }


}
