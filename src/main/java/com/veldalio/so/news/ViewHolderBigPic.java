/*
 * A RecyclerView row holder whose eleven annotated views are filled in by ButterKnife in the
 * constructor. The close icon is hidden when the holder is created, so any code that needs it must
 * make it visible after construction.
 */
package com.veldalio.so.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldalio.so.R;

class ViewHolderBigPic extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.palyImg)
    ImageView palyImg;
    @BindView(R.id.signTV)
    TextView signTV;
    @BindView(R.id.mname)
    TextView mname;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.play_time)
    TextView mPlayTime;
    @BindView(R.id.close_item)
    ImageView mCloseIV;
    @BindView(R.id.tuji_numer)
    TextView mTuji;
    @BindView(R.id.tuji)
    ImageView tuji;
    @BindView(R.id.ll_tuji)
    LinearLayout mLLTuji;

    public ViewHolderBigPic(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // This must follow bind, because mCloseIV stays null until the binding assigns it.
        mCloseIV.setVisibility(View.GONE);
    }
}
