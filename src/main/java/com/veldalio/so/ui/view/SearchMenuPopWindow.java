/*
 * Bottom menu popup for the search screen that turns taps on its items into calls on a
 * MenuActionListener. getView inflates the menu layout into rootView. setParams then stores the
 * activity and the collected flag and runs initViews, which finds each item, makes this class its
 * click handler, and sets the collection colour and the night-mode label. Every tap first
 * dismisses the popup and then dispatches by view id. The static isNightMode flag is re-read from
 * PrefUtil both when the views are set up and on each night-mode tap, and all instances share it.
 */
package com.veldalio.so.ui.view;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.app.base.BasePopupWindow;
import com.veldalio.so.utility.PrefUtil;

public class SearchMenuPopWindow extends BasePopupWindow implements View.OnClickListener {
    private View rootView;
    private Button cancelButton;
    private TextView collectionView;
    private TextView shareView;
    private TextView goCollectionView;
    private TextView nightView;
    private TextView copyView;
    private TextView settingView;
    private TextView feedbackView;
    private TextView screenshotView;
    private BaseActivity activity;
    /**
     * Picks the collection item's text colour in initViews and is read only there, so changing it
     * after setParams has no visible effect.
     */
    private boolean isCollection = false;

    private MenuActionListener listener;
    /**
     * Static, so every instance sees one value; it mirrors the stored preference at the last read
     * and is not a toggle of its own.
     */
    public static boolean isNightMode = false;

    @Override
    public void onClick(View v) {
        // Dismisses before dispatching, so every item closes the menu, not only cancel.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_search_bottom_cancel:
                dismiss();
                break;
            case R.id.tv_search_bottom_collection:
                listener.goWebCollectionAction();
                break;
            case R.id.tv_search_bottom_go_collection:
                listener.goCollectionAction();
                break;
            case R.id.tv_search_bottom_share:
                listener.goShareAction();
                break;
            case R.id.tv_search_bottom_night:
                // The label comes from the preference as stored before goNightAction runs: a
                // stored night mode shows the day label, and otherwise the night label is shown.
                isNightMode = PrefUtil.getIsNightMode();
                if (isNightMode) {
                    nightView.setText(activity.getString(R.string.txt_state_day));
                } else {
                    nightView.setText(activity.getString(R.string.txt_state_night));
                }
                // A listener must be set through setOnPopupViewListener before any tap, or each
                // listener call in this switch throws NullPointerException.
                listener.goNightAction();
                break;
            case R.id.tv_search_bottom_copy:
                listener.goCopyAction();
                break;
            case R.id.tv_search_bottom_setting:
                listener.goSettingAction();
                break;
            case R.id.tv_search_bottom_feedback:
                listener.goFeedbackAction();
                break;
            case R.id.tv_search_bottom_screenshot:
                listener.goScreenShotAction();
                break;
        }

    }

    /**
     * Must be called after getView, because initViews looks up items in rootView and only getView
     * assigns it.
     */
    public void setParams(BaseActivity baseActivity, boolean isCollection) {
        this.activity = baseActivity;
        this.isCollection = isCollection;
        initViews();
    }

    private void initViews() {
        cancelButton = rootView.findViewById(R.id.btn_search_bottom_cancel);
        cancelButton.setOnClickListener(this);
        collectionView = rootView.findViewById(R.id.tv_search_bottom_collection);
        collectionView.setOnClickListener(this);
        // Collected pages get the red text colour; both branches set the same top drawable.
        if (isCollection) {
            collectionView.setTextColor(ContextCompat.getColor(activity, R.color.background_red));
            collectionView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(activity, R.mipmap.search_collection), null, null);
        } else {
            collectionView.setTextColor(ContextCompat.getColor(activity, R.color.bg_night_mode));
            collectionView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(activity, R.mipmap.search_collection), null, null);
        }
        shareView = rootView.findViewById(R.id.tv_search_bottom_share);
        shareView.setOnClickListener(this);
        goCollectionView = rootView.findViewById(R.id.tv_search_bottom_go_collection);
        goCollectionView.setOnClickListener(this);
        nightView = rootView.findViewById(R.id.tv_search_bottom_night);
        nightView.setOnClickListener(this);
        // Same rule as the tap handler: the label names the mode opposite to the stored one.
        isNightMode = PrefUtil.getIsNightMode();
        if (isNightMode) {
            nightView.setText(activity.getString(R.string.txt_state_day));
        } else {
            nightView.setText(activity.getString(R.string.txt_state_night));
        }


        copyView = rootView.findViewById(R.id.tv_search_bottom_copy);
        copyView.setOnClickListener(this);
        settingView = rootView.findViewById(R.id.tv_search_bottom_setting);
        settingView.setOnClickListener(this);
        feedbackView = rootView.findViewById(R.id.tv_search_bottom_feedback);
        feedbackView.setOnClickListener(this);
        screenshotView = rootView.findViewById(R.id.tv_search_bottom_screenshot);
        screenshotView.setOnClickListener(this);
    }

    @Override
    public View getView() {
        // Inflated with no parent, so the layout root's params are not resolved against a
        // container; inflater comes from the base class.
        rootView = inflater.inflate(R.layout.item_search_bottom_menu, null);
        return rootView;
    }


    public void setOnPopupViewListener(MenuActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback matches one menu item id in onClick; the cancel button has no callback.
     */
    public interface MenuActionListener {
        void goCollectionAction();

        void goWebCollectionAction();

        void goShareAction();

        void goNightAction();

        void goCopyAction();

        void goSettingAction();

        void goFeedbackAction();

        void goScreenShotAction();
    }
}
