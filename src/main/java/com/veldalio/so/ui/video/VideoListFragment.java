/*
 * Shows the video list of one channel, whose id arrives as the "video_id" argument. initData
 * attaches this fragment to VideoListPresenterImpl and asks for the list with the selected city,
 * its latitude and longitude, the statistics guid and the user id; the presenter answers through
 * showSuccessData or showErrorMsg. Pull to refresh repeats the same request, and taps on items
 * open the player or a search page depending on the item's fields.
 */
package com.veldalio.so.ui.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseFragment;
import com.veldalio.so.module.account.StatisticsRecorder;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.news.NewsVideoActivity;
import com.veldalio.so.ui.adapter.ItemRecyclerClickListener;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.video.adapter.VideoListAdapter;
import com.veldalio.so.ui.video.mvp.VideoListContract;
import com.veldalio.so.ui.video.mvp.VideoListPresenterImpl;
import com.veldalio.so.utility.PrefUtil;
import com.veldalio.so.utility.ToastUtils;
import com.veldalio.so.utility.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**视频列表
 */

public class VideoListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ItemRecyclerClickListener.ItemClickListener, VideoListContract.VideoListView {


    @BindView(R.id.video_recyclerview)
    RecyclerView mVideoRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * Same instance handed to the adapter, so click positions index the rows on screen.
     */
    private List<ListItem> mList = new ArrayList<>();
    private VideoListAdapter adapter ;
    /**
     * The presenter lives as long as the fragment. It is attached in initData before any request
     * is made.
     */
    private VideoListPresenterImpl presenter = new VideoListPresenterImpl();
    private String videoId;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // Arguments are read first because the request below needs videoId; without arguments it
        // stays null and is sent as null.
        initArguments();
        initRefresh();
        presenter.attachView(this);
        presenter.getVideoListData(videoId, PrefUtil.getCitySelected(),PrefUtil.getCityLatSelected(),PrefUtil.getCityLonSelected(), StatisticsRecorder.getInstance(getContext()).getGuId(),
                UserPrefs.getUserId().toString());
        mVideoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
        adapter = new VideoListAdapter(getActivity());
        adapter.setItemClickListener(this);
        mVideoRecyclerView.setAdapter(adapter);
    }

    private void initArguments() {
        if (getArguments() != null) {
            videoId = getArguments().getString("video_id");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_video;
    }

    private void initRefresh() {

        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.background_red));
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        // Both callbacks stop the spinner, since a refresh leaves it running until an answer
        // comes.
        if(mSwipeRefresh.isRefreshing()){
            mSwipeRefresh.setRefreshing(false);
        }
        // The current list is kept on error.
        ToastUtils.showToast(getActivity(),errorMsg, Toast.LENGTH_SHORT);

    }

    @Override
    public void showSuccessData(List<ListItem> data) {
        if(mSwipeRefresh.isRefreshing()){
            mSwipeRefresh.setRefreshing(false);
        }
        if(mList != null){
            // Each success replaces the list rather than appending, so a refresh shows only the
            // latest result.
            mList.clear();
        }
        mList.addAll(data);
        adapter.setData(mList);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onRefresh() {
        // Preferences are read again here, so a city chosen since the first load is used.
        presenter.getVideoListData(videoId, PrefUtil.getCitySelected(), PrefUtil.getCityLatSelected(), PrefUtil.getCityLonSelected(), StatisticsRecorder.getInstance(getContext()).getGuId(), UserPrefs.getUserId().toString());
    }

    @Override
    public void onItemClickListener(int position, View v) {
        //视频条目：有视频地址则跳到视频详情播放，否则跳转到搜索结果页
        if (mList.get(position).getNewsType().equals("2")) {

            if (!TextUtils.isEmpty(mList.get(position).getVideoUrl()) || !TextUtils.isEmpty(mList.get(position).getVideoApi())) {
                Intent intent = new Intent(getActivity(), NewsVideoActivity.class);
                Bundle bundle = new Bundle();
                // The whole ListItem travels as a Parcelable under "videoInfo".
                bundle.putParcelable("videoInfo", mList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            }
            // Reached when both the video URL and the video API are empty; the item's url goes to
            // the search result screen.
            Intent intent = new Intent(getActivity(), CommonSearchResultActivity.class);
            intent.putExtra("url", mList.get(position).getUrl());
            getActivity().startActivity(intent);
        }
    }

}
