/*
 * Binds a list of ListItem news entries to ListView rows in one of three layouts (one picture,
 * three pictures, one big picture) and opens a screen when a row is tapped. getItemViewType picks
 * the layout from the item's type, and getView hands the row to the matching parse method. That
 * method reuses or inflates the row, caches its child views in a holder kept as the view tag, then
 * fills them from the item. Titles whose id is already in the read state are drawn in the pressed
 * color. A tap records the id there and routes through startNewActivity by the item's newsType.
 */
package com.veldalio.so.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseApplication;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.news.NewsVideoActivity;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.utility.StatisticManager;
import com.veldalio.so.utility.Utils;

import java.util.List;

/**
 * @desc 新闻列表数据适配器
 */
public class ListAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, reading colors, issuing Glide requests and starting activities;
     * startNewActivity launches through it directly.
     */
    private Context mContext;

    /**
     * Ids of items already opened, fetched under the key news_list; checked when binding each
     * title and added to on every tap.
     */
    private BaseApplication.ReadState mReadState;

    /**
     * Values of newsType that startNewActivity routes on; getItemViewType compares the item's type
     * against the first three only.
     */
    private static final String NEWS_TYPE_NEWS = "1"; // 图文
    private static final String NEWS_TYPE_VIDEO = "2"; // 视频
    private static final String NEWS_TYPE_ADS = "3"; // 广告
    private static final String NEWS_TYPE_SUBJECT = "4"; // 专题
    private static final String NEWS_TYPE_IMAGS = "5"; // 图集

    /**
     * View type ids returned by getItemViewType; ListView requires each to lie between 0 and
     * getViewTypeCount() minus one.
     */
    private static final int LAOUT_TYPE01 = 0; // 一张图
    private static final int LAOUT_TYPE02 = 1; // 三张图
    private static final int LAOUT_TYPE03 = 2; // 大图
    /**
     * Must match the number of distinct ids above, here 3, since ListView sizes its recycler pools
     * from this count.
     */
    private static final int LAYOUT_TYPE = 3; // 布局种类个数
    /**
     * Held as passed in; getCount treats null as empty, while getItem and getView index into it
     * directly and rely on being called only for positions below getCount.
     */
    private List<ListItem> mDatas;

    // 用于统计用户操作，标记用户从那个页面开始进入到详情页
    private String userOperationStatisFrom;

    /**
     * No statistics source is set here, so taps on rows from this adapter are not logged.
     */
    public ListAdapter(Context context, List<ListItem> datas) {
        mContext = context;
        mDatas = datas;
        mReadState = SoAPP.getReadState("news_list");
    }

    /**
     * Adds the page tag sent with the statistics event when a row opens; a null or empty tag turns
     * that logging off.
     */
    public ListAdapter(Context context, List<ListItem> datas, String statisFrom) {
        this(context, datas);
        userOperationStatisFrom = statisFrom;
    }

    @Override
    public int getViewTypeCount() {
        return LAYOUT_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the item's type, as text, to a layout: "1" gives one picture, "2" three pictures,
        // "3" the big picture, and any other value such as "4" or "5" falls back to one picture.
        // This reads getType, while click routing and the play icon read getNewsType.
        int itemType = LAOUT_TYPE01;
        switch (String.valueOf(mDatas.get(position).getType())) {
            case NEWS_TYPE_NEWS:
                itemType = 0;
                break;
            case NEWS_TYPE_VIDEO:
                itemType = 1;
                break;
            case NEWS_TYPE_ADS:
                itemType = 2;
                break;
        }
        return itemType;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListItem item = mDatas.get(position);
        View view = null;

        // getItemViewType only yields 0, 1 or 2, so the default branch is reached only if that
        // mapping gains a value with no case here.
        switch (getItemViewType(position)){
            case LAOUT_TYPE01:
                view = parseItemOnePic(convertView, item);
                break;
            case LAOUT_TYPE02:
                view = parseItemThreePic(convertView, item);
                break;
            case LAOUT_TYPE03:
                view = parseItemBigPic(convertView, item);
                break;
            default:
                throw new RuntimeException("没有匹配的布局类型");
        }

        return view;
    }

    /**
     * 单图布局
     */
    @NonNull
    private View parseItemOnePic(View convertView, final ListItem item) {
        // ListView hands back only a row of the same view type, so a non-null convertView already
        // carries an OnePicViewHolder in its tag.
        View view = convertView;
        final  OnePicViewHolder holder;
        if (view == null) {
            // With a null root the layout's own layout_ attributes are not applied to the row.
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_one_pic, null, false);

            holder = new OnePicViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.imagePlay = (ImageView) view.findViewById(R.id.imagePlay);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.mname = (TextView) view.findViewById(R.id.mname);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.signTV = (TextView) view.findViewById(R.id.signTV);
            view.setTag(holder);
        }else {
            holder = (OnePicViewHolder) view.getTag();
        }
        holder.title.setText(item.getTitle());
        // The color is set on every bind because a recycled row keeps the previous item's color;
        // an item with a null id skips this and keeps whatever color the view had.
        if (item.getId() != null) {
            if (mReadState.already(item.getId())) {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.pressed_title_color));
            } else {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }

        holder.mname.setText(item.getMname());
        // Only this layout hides an empty time; the three-picture and big-picture rows pass the
        // time to diffDate without checking it.
        if (TextUtils.isEmpty(item.getTime())){
            holder.time.setVisibility(View.GONE);
        }else{
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(Utils.diffDate(item.getTime()));
        }
        if(!TextUtils.isEmpty(item.getSign())){
            holder.signTV.setVisibility(View.VISIBLE);
            holder.signTV.setText(item.getSign());
        }else {
            holder.signTV.setVisibility(View.GONE);
        }

        // The play icon follows newsType, not the type used for picking the layout, so it can
        // appear on a one-picture or big-picture row.
        if(NEWS_TYPE_VIDEO.equals(item.getNewsType())){
            holder.imagePlay.setVisibility(View.VISIBLE);
        }else {
            holder.imagePlay.setVisibility(View.GONE);
        }
        // The placeholder shows while loading and on failure; DATA keeps the original download
        // in the disk cache.
        Glide.with(mContext)
                .load(item.getPictureList().get(0))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.mipmap.news_placeholder)
                .error(R.mipmap.news_placeholder)
                .into(holder.image);

        // A new listener is set on each bind so a recycled row opens the item it now shows; the
        // title is recolored at once because nothing asks the list to redraw after the id is
        // stored.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(item);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.pressed_title_color));
                mReadState.put(item.getId());
            }
        });
        return view;
    }

    /**
     * 三图布局
     */
    @NonNull
    private View parseItemThreePic(View convertView, final ListItem item) {
        View view = convertView;
        final ThreePicViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_three_pic, null, false);

            holder = new ThreePicViewHolder();
            holder.image1 = (ImageView) view.findViewById(R.id.image1);
            holder.image2 = (ImageView) view.findViewById(R.id.image2);
            holder.image3 = (ImageView) view.findViewById(R.id.image3);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.mname = (TextView) view.findViewById(R.id.mname);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.signTV = (TextView) view.findViewById(R.id.signTV);
            view.setTag(holder);
        }else {
            holder = (ThreePicViewHolder) view.getTag();
        }
        // Same binding rules as the one-picture row, except that this layout has no play icon.
        holder.title.setText(item.getTitle());
        if (item.getId() != null) {
            if (mReadState.already(item.getId())) {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.pressed_title_color));
            } else {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }
        holder.mname.setText(item.getMname());
        holder.time.setText(Utils.diffDate(item.getTime()));
        if(!TextUtils.isEmpty(item.getSign())){
            holder.signTV.setVisibility(View.VISIBLE);
            holder.signTV.setText(item.getSign());
        }else {
            holder.signTV.setVisibility(View.GONE);
        }
        // This layout needs at least three entries in getPictureList; with fewer, List.get throws
        // IndexOutOfBoundsException while loading the second or third image.
        Glide.with(mContext)
                .load(item.getPictureList().get(0))
                .placeholder(R.mipmap.news_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.news_placeholder)
                .into(holder.image1);
        Glide.with(mContext)
                .load(item.getPictureList().get(1))
                .placeholder(R.mipmap.news_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.news_placeholder)
                .into(holder.image2);
        Glide.with(mContext)
                .load(item.getPictureList().get(2))
                .placeholder(R.mipmap.news_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.news_placeholder)
                .into(holder.image3);

        // Same behaviour as the one-picture listener; storing the id before recoloring the title
        // gives the same result as the reverse order.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(item);
                mReadState.put(item.getId());
                holder.title.setTextColor(mContext.getResources().getColor(R.color.pressed_title_color));
            }
        });
        return view;
    }

    /**
     * 大图布局
     */
    private View parseItemBigPic(View convertView, final ListItem item) {
        View view = convertView;
        final BigPicViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_big_pic, null, false);

            holder = new BigPicViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.image);
            // The play icon has the id palyImg in this layout, unlike imagePlay in the one-picture
            // layout.
            holder.imagePlay = (ImageView) view.findViewById(R.id.palyImg);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.mname = (TextView) view.findViewById(R.id.mname);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.signTV = (TextView) view.findViewById(R.id.signTV);
            view.setTag(holder);
        }else {
            holder = (BigPicViewHolder) view.getTag();
        }

        holder.title.setText(item.getTitle());
        if (item.getId() != null) {
            if (mReadState.already(item.getId())) {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.pressed_title_color));
            } else {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }
        holder.mname.setText(item.getMname());
        holder.time.setText(Utils.diffDate(item.getTime()));
        if(!TextUtils.isEmpty(item.getSign())){
            holder.signTV.setVisibility(View.VISIBLE);
            holder.signTV.setText(item.getSign());
        }else {
            holder.signTV.setVisibility(View.GONE);
        }
        if(NEWS_TYPE_VIDEO.equals(item.getNewsType())){
            holder.imagePlay.setVisibility(View.VISIBLE);
        }else {
            holder.imagePlay.setVisibility(View.GONE);
        }
        // Only the first picture is shown, so the picture list must hold at least one entry or
        // this get throws.
        Glide.with(mContext)
                .load(item.getPictureList().get(0))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.mipmap.news_placeholder)
                .error(R.mipmap.news_placeholder)
                .into(holder.image);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(item);
                mReadState.put(item.getId());
                holder.title.setTextColor(mContext.getResources().getColor(R.color.pressed_title_color));
            }
        });
        return view;
    }

    /**
     * Chooses the target screen from newsType and passes the item's url or the item itself to it.
     */
    private void startNewActivity(ListItem item) {
        // Items with an empty url open nothing, though the click listener still stores their id
        // and recolors the title.
        if(!TextUtils.isEmpty(item.getUrl())){

            // Logging needs a non-empty page tag, so it happens only for adapters built with the
            // three-argument constructor. getInstance is called first with the application context
            // and its result is dropped; the static call then sends the url and page tag.
            if (!TextUtils.isEmpty(userOperationStatisFrom)) {
                // 埋统计打点
                StatisticManager.getInstance(mContext.getApplicationContext());
                StatisticManager.statistic(
                        "news_view_page",
                        item.getUrl(),
                        userOperationStatisFrom,
                        "news_view_page");
            }
            /***如果是图文（1），或者图集，就直接跳到详情页面进去***/
            if(NEWS_TYPE_NEWS.equals(item.getNewsType()) || NEWS_TYPE_IMAGS.equals(item.getNewsType())){
                // Text-and-picture (1) and gallery (5) items open the vertical detail page with
                // the url under newsShowUrl; subject items (4) below take the same path.
                Intent intent = new Intent(mContext, VerticalDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("newsShowUrl", item.getUrl());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }else if(NEWS_TYPE_VIDEO.equals(item.getNewsType())){
                // A video opens the player only if it has a video url or a video api, and the
                // whole item is passed as a Parcelable under videoInfo. Without either, it falls
                // back to the generic url page, like ads do.
                if(!TextUtils.isEmpty(item.getVideoUrl()) || !TextUtils.isEmpty(item.getVideoApi())){
                    Intent intent = new Intent(mContext,NewsVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("videoInfo", item);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, CommonSearchResultActivity.class);
                    intent.putExtra("url", item.getUrl());
                    mContext.startActivity(intent);
                }

            }else if(NEWS_TYPE_ADS.equals(item.getNewsType())){
                // Ads open the generic page with the url under the key url.
                Intent intent = new Intent(mContext, CommonSearchResultActivity.class);
                intent.putExtra("url", item.getUrl());
                mContext.startActivity(intent);
            }
            /**如果是专题***/
            else if (NEWS_TYPE_SUBJECT.equals(item.getNewsType())) {

                Intent intent = new Intent(mContext, VerticalDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("newsShowUrl", item.getUrl());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }else {
                // Any newsType not matched above, such as null or "6", also opens the generic page
                // with the url.
                Intent intent = new Intent(mContext, CommonSearchResultActivity.class);
                intent.putExtra("url", item.getUrl());
                mContext.startActivity(intent);
            }


        }


    }

    /**
     * Row views of the one-picture layout, kept in the row's tag.
     */
    static class OnePicViewHolder {
        ImageView image;
        ImageView imagePlay;
        TextView title;
        TextView mname;
        TextView time;
        TextView signTV;
    }

    /**
     * Row views of the three-picture layout, kept in the row's tag.
     */
    static class ThreePicViewHolder {
        ImageView image1;
        ImageView image2;
        ImageView image3;
        TextView title;
        TextView mname;
        TextView time;
        TextView signTV;
    }

    /**
     * Row views of the big-picture layout, kept in the row's tag.
     */
    static class BigPicViewHolder {
        ImageView image;
        /**
         * Found by the palyImg id.
         */
        ImageView imagePlay;
        TextView title;
        TextView mname;
        TextView time;
        TextView signTV;
    }
}
