/*
 * Inflates the comment toolbar into itself and routes clicks on its buttons. Share goes only to
 * the ShareListener. Collect changes the icon, notifies the CollectListener and then toggles the
 * presenter. Comment asks the presenter to open comments. setMenuPresenter must run before any
 * collect or comment click, because those branches use the presenter without a null check. The
 * collect button's selected state mirrors the presenter's collection flag.
 */
package com.veldalio.so.news.bottommenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.ui.view.NotificationButton;

public class CommentBottomMenuLayout extends LinearLayout implements View.OnClickListener {

    private RelativeLayout shareLayout;
    private RelativeLayout collectionLayout;
    private ImageButton shareButton;
    public ImageButton collectButton;
    private TextView writeTextView;
    public NotificationButton commentButton;

    /**
     * Null until setMenuPresenter runs, and it also supplies the first icon state.
     */
    private CommentMenuPresenter menuPresenter;
    private CollectListener collectListener;
    private ShareListener shareListener;

    public CommentBottomMenuLayout(Context context) {
        super(context);
        init(context);
    }

    public CommentBottomMenuLayout(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentBottomMenuLayout(Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setMenuPresenter(CommentMenuPresenter menuPresenter) {
        this.menuPresenter = menuPresenter;
        // Reads the presenter straight away to sync the icon, so passing null throws here.
        collectIconState(menuPresenter.isCollect());
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because this is the root, inflate attaches the layout's children to this view and
        // returns this, so the findViewById calls search them.
        View view = inflater.inflate(R.layout.comment_toolbar, this);
        shareLayout = (RelativeLayout) view.findViewById(R.id.layout_share1);
        collectionLayout = (RelativeLayout) view.findViewById(R.id.layout_collection1);
        writeTextView = (TextView) view.findViewById(R.id.layout_write);

        shareButton = (ImageButton) view.findViewById(R.id.imageButtonShare1);
        collectButton = (ImageButton) view.findViewById(R.id.imageButtonCollection1);
        commentButton = (NotificationButton) view.findViewById(R.id.imageButtonComment);

        // The two layouts and the write text view also get this listener, but their ids have no
        // case in onClick and reach default.
        shareLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        writeTextView.setOnClickListener(this);

        shareButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        if (v != null) {
            switch (v.getId()) {
                // The presenter is not involved here, so any sharing is left to the listener.
                case R.id.imageButtonShare1:
                    if (shareListener != null) {
                        shareListener.onShare();
                    }
                    break;
                case R.id.imageButtonCollection1:
                    // The icon shows the state that setCollect toggles to, and listeners fire
                    // before the presenter changes.
                    collectIconState(!menuPresenter.isCollect());
                    if (collectListener != null) {
                        collectListener.onCollect();
                    }
                    menuPresenter.setCollect();
                    break;
                case R.id.imageButtonComment:
                    // Opening comments is left entirely to the presenter, and no listener is told.
                    menuPresenter.intoComment();
                    break;
                default:
                    break;
            }
        }
    }

    public void setOnCollectListener(CollectListener collectListener) {
        this.collectListener = collectListener;
    }

    public void setOnShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Uses the button's selected state as the collected flag. For example, a click on an
     * uncollected page passes true here before setCollect runs.
     */
    public void collectIconState(boolean isCollect) {
        collectButton.setSelected(isCollect);
    }

    /**
     * Passes the count straight to the NotificationButton.
     */
    public void setNotificationNumber(int number) {
        commentButton.setNotificationNumber(number);
    }
}
