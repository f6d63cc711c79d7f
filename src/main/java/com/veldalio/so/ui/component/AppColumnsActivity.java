/*
 * Shows a grid of column entries passed in by intent, four per row with dividers, and closes on
 * the back button. onCreate loads and filters the list before building the adapter, because
 * loadColumns replaces the columns field that initView hands to ColumnRecyclerAdapter.
 */
package com.veldalio.so.ui.component;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.common.entity.appInit.NewColumnItem;
import com.veldalio.so.module.channel.view.DividerItemDecoration;
import com.veldalio.so.ui.adapter.ColumnRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppColumnsActivity extends BaseActivity {
    private List<NewColumnItem> columns = new ArrayList<>();
    private ColumnRecyclerAdapter columnAdapter;
    @BindView(R.id.columnActionbar)
    RelativeLayout columnActionbar;
    @BindView(R.id.columnRecycler)
    RecyclerView columnRecycler;
    @BindView(R.id.leftBtn)
    ImageButton leftBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_channels);
        ButterKnife.bind(this);
        loadColumns();
        initView();
    }

    private void initView() {
        columnRecycler.addItemDecoration(new DividerItemDecoration(this, true, false));
        columnRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        columnAdapter = new ColumnRecyclerAdapter(this, columns);
        columnRecycler.setAdapter(columnAdapter);
    }

    private void loadColumns() {
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras with a columns list; the empty list set at construction is
        // discarded here.
        columns = bundle.getParcelableArrayList("columns");
        // Drops entries marked isMore, walking backwards so that a removal does not shift
        // entries still to be checked.
        for (int i = columns.size() - 1; i >= 0; i--) {
            // For example, entries more, more, plain leave only plain: index 2 stays, then index 1
            // and index 0 are removed.
            if (columns.get(i).isMore()) {
                columns.remove(i);
            }
        }
    }

    @OnClick(R.id.leftBtn)
    public void onViewClicked() {
        finish();
    }
}
