/*
 * Compound search bar that inflates its layout into itself and hands out its child views. The
 * hosting screen attaches its own listeners and reads the query text through these getters.
 */
package com.veldalio.so.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalio.so.R;

public class SearchBar extends RelativeLayout {
    private ImageView btnSearch;
    private ImageView btnAudio;
    private ImageView btnCodebar;
    private ProgressBar pgbLoading;
    private TextView edtSearch;
    private int mSearchType;

    public SearchBar(Context context) {
        // Instances created in code pass null attributes to the inflating constructor.
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as the root adds the layout's children directly to this
        // RelativeLayout, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.control_search_bar, this);

        btnSearch = (ImageView) findViewById(R.id.btnSearch);
        btnAudio = (ImageView) findViewById(R.id.btnAudio);
        btnCodebar = (ImageView) findViewById(R.id.btnCodebar);
        pgbLoading = (ProgressBar) findViewById(R.id.pgbLoading);
        edtSearch = (TextView) findViewById(R.id.edtSearch);

        setAudioEnabled(true);
    }

    public void setIsBusy(boolean value) {
        // Busy swaps the search button for the progress spinner. INVISIBLE keeps both slots sized,
        // so the bar does not reflow.
        pgbLoading.setVisibility(value ? VISIBLE : INVISIBLE);
        btnSearch.setVisibility(value ? INVISIBLE : VISIBLE);
    }

    public void setAudioEnabled(boolean value) {
        btnAudio.setVisibility(value ? VISIBLE : INVISIBLE);
    }

    public ImageView getSearchButton() {
        return btnSearch;
    }

    public ImageView getAudioButton() {
        return btnAudio;
    }

    public ImageView getCodebarButton() {
        return btnCodebar;
    }

    public TextView getEditText() {
        return edtSearch;
    }

    public int getSearchType() {
        return this.mSearchType;
    }
}
