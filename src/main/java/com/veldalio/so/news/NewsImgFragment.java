/*
 * Shows one gallery image with its caption. The image item travels in the arguments from
 * newInstance and is copied into saved state, so onCreate and onCreateView can read it after
 * recreation. The inflated view is kept in a field and reused, and onDestroyView detaches it so
 * the next onCreateView can return it again.
 */
package com.veldalio.so.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldalio.so.R;
import com.veldalio.so.app.base.ImageLoader;

public class NewsImgFragment extends Fragment {
    private static final String ARG_IMG_ITEM="imgItem";

    @BindView(R.id.detailImg)
    ImageView detailImg;
    @BindView(R.id.descripTv)
    TextView descripTv;

    private ContentBean contentBean;
    private View view=null;

    public static NewsImgFragment newInstance(ContentBean contentBean) {
        NewsImgFragment fragment = new NewsImgFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_IMG_ITEM,contentBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        // Reads saved state first, else the arguments; both use ARG_IMG_ITEM.
        contentBean = savedInstanceState.getParcelable(ARG_IMG_ITEM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (savedInstanceState!=null){
            contentBean = savedInstanceState.getParcelable(ARG_IMG_ITEM);
        }else {
            contentBean = getArguments().getParcelable(ARG_IMG_ITEM);
        }
        // The view is inflated once and then reused, and binding runs on every call so the fields
        // point into it.
        if (view==null){
            // Inflated with no parent; the fragment's container adds it.
            view = inflater.inflate(R.layout.fragment_news_img, null);
        }
        ButterKnife.bind(this,view);

        // The image is requested at the item's own width and height. Both are strings that must
        // parse as integers, or parseInt throws NumberFormatException.
        descripTv.setText(contentBean.getTitle());//加载描述文字
        //加载图片
        ImageLoader
                .with(getActivity())
                .load(contentBean.getValue())
                .error(R.mipmap.news_placeholder)
                .override(Integer.parseInt(contentBean.getWidth()),Integer.parseInt(contentBean.getHeight()))
                .into(detailImg);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_IMG_ITEM,contentBean);
    }

    @Override
    public void onDestroyView() {
        // Android will not add a view that already has a parent, so the kept view is detached here
        // before onCreateView returns it again.
        if (view !=null){
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }
}
