/*
 * Keeps the views of a one-picture news item so an adapter can fill them without repeated lookups.
 * These are the picture area with its play icon and play time, the title, sign, source and time,
 * the close button, and the function row. Binding happens in the constructor, so every field is
 * set once the holder exists.
 */
package com.veldalio.so.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldalio.so.R;

/**
 * Holder for a one-picture list item. ViewHolderOnePic_ViewBinding fills the fields from the item
 * layout.
 */
class ViewHolderOnePic extends RecyclerView.ViewHolder {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.imagePlay)
    ImageView imagePlay;
    @BindView(R.id.play_time)
    TextView mPlayTime;
    @BindView(R.id.imageLayout)
    RelativeLayout imageLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.signTV)
    TextView signTV;
    @BindView(R.id.mname)
    TextView mname;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.close_item)
    ImageView mCloseIV;
    @BindView(R.id.item_function)
    LinearLayout itemFunction;
    @BindView(R.id.view)
    View view;

    public ViewHolderOnePic(View itemView) {
        super(itemView);
        // Must run before the close button is touched, since that field is null until bound.
        ButterKnife.bind(this, itemView);
        // Like the other list holders, the close button starts hidden.
        mCloseIV.setVisibility(View.GONE);
    }
}
