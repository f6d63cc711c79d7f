/*
 * A RecyclerView row holder whose six text and image views are bound by ButterKnife from the item
 * view, with the close icon hidden when the holder is created.
 */
package com.veldalio.so.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldalio.so.R;

class ViewHolderNonePic extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.describe)
    TextView describe;
    @BindView(R.id.signTV)
    TextView signTV;
    @BindView(R.id.mname)
    TextView mname;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.close_item)
    ImageView mCloseIV;

    public ViewHolderNonePic(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // This runs after bind, so mCloseIV is already assigned.
        mCloseIV.setVisibility(View.GONE);
    }
}
