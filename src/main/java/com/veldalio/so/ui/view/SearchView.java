/*
 * Search bar view that inflates its own layout and binds the text field and two icon buttons
 * through ButterKnife. It forwards taps on them to a SearchActionListener set by
 * initClickListener.
 */
package com.veldalio.so.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldalio.so.R;

public class SearchView extends RelativeLayout {
    @BindView(R.id.edtSearch)
    TextView mEditText;
    @BindView(R.id.btnAudio)
    ImageView mBtnAudio;
    @BindView(R.id.btnCodebar)
    ImageView mBtnCodeBar;
    public SearchActionListener listener;

    public SearchView(Context context) {
        super(context);
        initView(context);
    }

    public SearchView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchView(Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this as root attaches the layout's views as children of this RelativeLayout.
     * bind then fills the annotated fields and wires onClick.
     */
    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mView = mInflater.inflate(R.layout.control_search_bar, this);
        ButterKnife.bind(this, mView);
    }

    /**
     * The listener has to be supplied through initClickListener before any tap, otherwise each
     * branch throws NullPointerException.
     */
    @OnClick({R.id.edtSearch, R.id.btnAudio, R.id.btnCodebar})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.edtSearch:
                listener.startInputSearch();
                break;
            case R.id.btnAudio:
                listener.startVoice();
                break;
            case R.id.btnCodebar:
                listener.startCapture();
                break;
        }
    }


    public void initClickListener(SearchActionListener listener) {
        this.listener = listener;
    }

    public interface SearchActionListener {
        void startInputSearch();

        void startVoice();

        void startCapture();
    }
}
