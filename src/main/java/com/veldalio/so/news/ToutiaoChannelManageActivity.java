/*
 * Lets the user edit the channel lists: a four-column grid of selected channels, and a second grid
 * showing either the recommended or the local unselected channels, picked by two tabs. The
 * presenter fills the three lists through setSelectedChannels and setUnSelectedChannels. Taps and
 * drags then edit those same lists in place through the adapters, and every edit sets changed. On
 * leaving, by the bar or the back key, closePage saves the selected list and the merged unselected
 * list only if something changed, posts an UpdateState, and finishes. Locked channels can be
 * neither removed nor moved.
 */
package com.veldalio.so.news;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.app.base.BaseRecyclerAdapter;
import com.veldalio.so.module.channel.data.ChannelItem;
import com.veldalio.so.module.channel.view.ScrollRecycleView;
import com.veldalio.so.state.UpdateState;
import com.veldalio.so.ui.view.CustomActionBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 频道管理: the selected channels on top (tap to remove, drag to order), the other channels below
 * in two tabs, recommended and local (tap to add). Leaving the page saves the lists through the
 * presenter and asks the news tabs to rebuild.
 */
public class ToutiaoChannelManageActivity extends BaseActivity implements ChannelListView {

    /**
     * Tab titles; index 0 shows recChannels and index 1 shows localChannels, the mapping
     * showOtherChannels keeps.
     */
    private static final String[] OTHER_TITLES = {"推荐", "地方"};
    /**
     * A removed channel whose type equals this goes back to the local list; any other type goes to
     * the recommended list.
     */
    private static final String TYPE_LOCAL = "地方";
    private static final int SPAN_COUNT = 4;

    @BindView(R.id.other_channels)
    ScrollRecycleView otherListView;
    @BindView(R.id.userGridView)
    RecyclerView userRecycleView;
    @BindView(R.id.actionbar)
    CustomActionBar titleBar;
    @BindView(R.id.tab_indicator)
    MagicIndicator tabIndicator;

    private ChannelEditPresenter presenter;
    private ChannelAdapter userAdapter;
    private ChannelAdapter otherAdapter;
    private ArrayList<ChannelItem> selectedChannels = new ArrayList<>();
    private ArrayList<ChannelItem> recChannels = new ArrayList<>();
    private ArrayList<ChannelItem> localChannels = new ArrayList<>();
    /**
     * Tab currently shown, kept so a later list delivery from the presenter redraws the same tab.
     */
    private int otherIndex = 0;
    /**
     * Set by any move, add or remove; closePage skips saving and the update event while it stays
     * false.
     */
    private boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_manage);
        ButterKnife.bind(this);
        initActionBar();
        // Adapters and tabs are created before the presenter is asked for data, so its callbacks
        // always find them in place.
        initLists();
        initTabs();
        presenter = new ChannelEditPresenter(this);
        presenter.getSelectedChannels();
        presenter.getUnSelectedChannels();
    }

    private void initActionBar() {
        titleBar.setTitleView("频道管理");
        titleBar.setLeftViewImg(R.mipmap.back);
        titleBar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                closePage();
            }

            @Override
            public void rightTVClick() {
            }

            @Override
            public void rightImgClick() {
            }

            @Override
            public void openNewsClick() {
            }
        });
    }

    private void initLists() {
        userAdapter = new ChannelAdapter(selectedChannels);
        userRecycleView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        userRecycleView.setAdapter(userAdapter);
        otherAdapter = new ChannelAdapter(recChannels);
        otherListView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        otherListView.setAdapter(otherAdapter);

        // Long press drags a selected channel to a new place; locked channels neither move nor get
        // passed.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                // If either end of the move is locked the move is refused, so a locked channel
                // keeps its place and no channel is dragged past it.
                if (isLocked(selectedChannels.get(from)) || isLocked(selectedChannels.get(to))) {
                    return false;
                }
                // Worked example: dragging item 3 onto item 1 removes it at 3 and inserts it at 1,
                // shifting the old items 1 and 2 down one place. The adapter is told of the same
                // move, so the grid and the list stay in step.
                selectedChannels.add(to, selectedChannels.remove(from));
                userAdapter.notifyItemMoved(from, to);
                changed = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(userRecycleView);
    }

    private void initTabs() {
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return OTHER_TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(OTHER_TITLES[index]);
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(Color.parseColor("#B22222"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOtherChannels(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#B22222"));
                return indicator;
            }
        });
        tabIndicator.setNavigator(navigator);
        // Marks the first tab selected at start, matching otherIndex 0.
        tabIndicator.onPageSelected(otherIndex);
    }

    private void showOtherChannels(int index) {
        otherIndex = index;
        // Points the lower grid at one of the two lists itself, not a copy, so addChannel deletes
        // from the list being shown.
        otherAdapter.setLists(index == 0 ? recChannels : localChannels);
        tabIndicator.onPageSelected(index);
    }

    /**
     * The lists are the ones the app holds, so the changes made here are what the news tabs read
     * when they rebuild.
     */
    @Override
    public void setSelectedChannels(ArrayList<ChannelItem> list) {
        // Replaces the field with the delivered list and hands the same object to the adapter.
        // removeChannel and onMove read the field while the adapter edits its own list, so both
        // must stay the same object.
        selectedChannels = list;
        userAdapter.setLists(selectedChannels);
    }

    @Override
    public void setUnSelectedChannels(ArrayList<ChannelItem> recommended, ArrayList<ChannelItem> local) {
        recChannels = recommended;
        localChannels = local;
        // Redraws the lower grid against the new lists, keeping the tab the user was on.
        showOtherChannels(otherIndex);
    }

    private boolean isLocked(ChannelItem item) {
        // A null lock counts as unlocked.
        return item.getLock() != null && item.getLock();
    }

    private void removeChannel(int position) {
        ChannelItem item = selectedChannels.get(position);
        if (isLocked(item)) {
            return;
        }
        // Relies on the adapter sharing selectedChannels, so this delete also removes the item
        // from the field's list. The item is then appended to its matching unselected list even
        // when that tab is not showing.
        userAdapter.delete(position);
        item.setSelected(false);
        (TYPE_LOCAL.equals(item.getType()) ? localChannels : recChannels).add(item);
        otherAdapter.notifyDataSetChanged();
        changed = true;
    }

    private void addChannel(int position) {
        ChannelItem item = otherAdapter.getLists().get(position);
        otherAdapter.delete(position);
        item.setSelected(true);
        // Index size() appends the channel at the end of the selected grid.
        userAdapter.add(selectedChannels.size(), item);
        changed = true;
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    private void closePage() {
        if (changed) {
            // Recommended channels first, then local ones, copied into one new list for the
            // presenter; the stored lists are not changed by the merge.
            List<ChannelItem> unSelected = new ArrayList<>(recChannels);
            unSelected.addAll(localChannels);
            presenter.saveChannels(selectedChannels, unSelected);
            // Posted only after saving, so listeners rebuild their channel tabs only when the
            // lists really changed.
            EventBus.getDefault().post(new UpdateState(true));
        }
        finish();
    }

    /**
     * One grid cell per channel; a tap moves the channel to the other list.
     */
    private class ChannelAdapter extends BaseRecyclerAdapter<ChannelItem> {

        ChannelAdapter(List<ChannelItem> lists) {
            super(lists);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // 10 dp of vertical padding converted to pixels, e.g. 30 px at density 3.
            int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ChannelItem item = mList.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(item.getName());
            // Locked channels are drawn grey, all others black.
            textView.setTextColor(isLocked(item) ? Color.GRAY : Color.BLACK);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at tap time, not bind time, because moves and deletes shift
                    // items without rebinding. NO_POSITION means the item is leaving the list, and
                    // the tap is ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // One adapter class serves both grids; the instance decides whether a tap
                    // removes or adds.
                    if (ChannelAdapter.this == userAdapter) {
                        removeChannel(adapterPosition);
                    } else {
                        addChannel(adapterPosition);
                    }
                }
            });
        }
    }
}
