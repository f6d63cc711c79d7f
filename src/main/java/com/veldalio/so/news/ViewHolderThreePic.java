/*
 * RecyclerView holder for a three-picture news row: ButterKnife fills the annotated text and image
 * views, and the close button is hidden.
 */
package com.veldalio.so.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldalio.so.R;

class ViewHolderThreePic extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.signTV)
    TextView signTV;
    @BindView(R.id.mname)
    TextView mname;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.close_item)
    ImageView mCloseIV;

    public ViewHolderThreePic(View view) {
        super(view);
        // Must run before the next line, which would otherwise meet a null mCloseIV; the returned
        // Unbinder is not kept.
        ButterKnife.bind(this,view);
        mCloseIV.setVisibility(View.GONE);
    }
}
