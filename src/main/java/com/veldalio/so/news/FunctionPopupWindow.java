/*
 * A popup menu of article actions: font size, night mode, not interested, collect, copy, report
 * and refresh. getView only inflates the layout. setParams or setNewsParams then stores the
 * activity and nid and calls initViews, so one of them must follow getView and come before any
 * tap. Night mode and font-size changes go to the PopupViewListener when one is set, and night
 * mode is also saved in PrefUtil. Each tap on the five buttons first closes the popup, then calls
 * the API, fills the clipboard, starts an activity or delegates to the listener. The listener is
 * optional, and every call to it is null-checked.
 */
package com.veldalio.so.news;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.app.base.BasePopupWindow;
import com.veldalio.so.app.base.BaseWebView;
import com.veldalio.so.common.entity.user.QuestionResponse;
import com.veldalio.so.net.api.ApiFactory;
import com.veldalio.so.ui.component.DetailCommentActivity;
import com.veldalio.so.ui.view.CheckSwitchButton;
import com.veldalio.so.ui.view.segmentcontrol.SegmentControl;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.PrefUtil;
import com.veldalio.so.utility.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FunctionPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private static final String TAG = "FunctionPopupWindow";
    private View contentView;

    private SegmentControl segmentControl;
    private TextView notInterestedView, collectView, copyLinkView, reportView, refreshView;
    private CheckSwitchButton nightModeSwitch;
    /**
     * Optional; each use below is guarded by a null check.
     */
    private PopupViewListener listener;
    private BaseActivity activity;
    /**
     * nid is the article identifier used by the API call, the copy action and the report address;
     * type holds the last chosen font-size code.
     */
    private String nid, type;
    private BaseWebView webView;

    @Override
    public View getView() {
        // Only inflates the layout; initViews later looks up views in contentView, so this must
        // run first.
        contentView = inflater.inflate(R.layout.item_function, null);
        return contentView;
    }

    private void initViews() {

        segmentControl = (SegmentControl) contentView.findViewById(R.id.segment_control);
        notInterestedView = (TextView) contentView.findViewById(R.id.iv_not_interested);
        collectView = (TextView) contentView.findViewById(R.id.iv_collect);
        copyLinkView = (TextView) contentView.findViewById(R.id.iv_copy_link);
        reportView = (TextView) contentView.findViewById(R.id.iv_report);
        refreshView = (TextView) contentView.findViewById(R.id.iv_refresh);
        nightModeSwitch = (CheckSwitchButton) contentView.findViewById(R.id.openday);

        notInterestedView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        copyLinkView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.setNightMode(isChecked);
                }
                // The preference is saved whether or not a listener is set.
                PrefUtil.setIsNightMode(isChecked);
            }
        });

        nightModeSwitch.setChecked(PrefUtil.getIsNightMode());
        // Saved codes map to segment indexes as S=0, M=1, L=2 and XL=3. An unknown code selects 1
        // (M), and a null code leaves the control's selection untouched.
        if (PrefUtil.getIsFontSize() != null) {
            switch (PrefUtil.getIsFontSize()) {
                case "S":
                    segmentControl.setSelectedIndex(0);
                    break;
                case "M":
                    segmentControl.setSelectedIndex(1);
                    break;
                case "L":
                    segmentControl.setSelectedIndex(2);
                    break;
                case "XL":
                    segmentControl.setSelectedIndex(3);
                    break;
                default:
                    segmentControl.setSelectedIndex(1);
                    break;
            }
        }
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.SegmentControlListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // The reverse mapping: for example, index 2 sets type to "L" and passes it to
                // setFontSize. An index outside 0 to 3 leaves type at its previous value.
                switch (index) {
                    case 0:
                        type = "S";
                        break;
                    case 1:
                        type = "M";
                        break;
                    case 2:
                        type = "L";
                        break;
                    case 3:
                        type = "XL";
                        break;
                }
                if (listener != null) {
                    listener.setFontSize(type);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch, so the popup closes for every clicked view.
        dismiss();
        switch (v.getId()) {
            case R.id.iv_not_interested:
                // Sends nid with type code "8". A null body or a false result shows the fail
                // toast, a true result shows the success toast, and a network failure shows the
                // load-failure toast.
                ApiFactory.getInstance().getQuestionType(nid, "8").enqueue(new Callback<QuestionResponse>() {
                    @Override
                    public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                        if (response.body() == null) {
                            ToastUtils.showToast(activity, SoAPP.getApp().getString(R.string.news_flag_fail), Toast.LENGTH_SHORT);
                            return;
                        }
                        if (response.body().getResult()) {
                            LogUtils.d(TAG, "BooleanResult" + response.body().getResult() + response.body().getMessage());
                            ToastUtils.showToast(activity, SoAPP.getApp().getString(R.string.news_flag_success), Toast.LENGTH_SHORT);
                        } else {
                            LogUtils.d(TAG, "BooleanResultError" + response.body().getResult() + response.body().getMessage());
                            ToastUtils.showToast(activity, SoAPP.getApp().getString(R.string.news_flag_fail), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(Call<QuestionResponse> call, Throwable t) {
                        ToastUtils.showToast(activity, SoAPP.getApp().getString(R.string.register_loda_failure), Toast.LENGTH_SHORT);
                    }
                });
                break;
            case R.id.iv_collect:
                if (listener != null) {
                    listener.collectNews();
                }
                break;
            case R.id.iv_copy_link:
                // Copies nid as plain text under the label "url".
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("url", nid);
                if (clip.toString() != null) {
                    cmb.setPrimaryClip(clip);
                    ToastUtils.showToast(activity, SoAPP.getApp().getString(R.string.news_copy_success), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.iv_report:
                String url = "";
                // A null or empty nid leaves url empty, so the report address ends with an empty
                // query value.
                if (!TextUtils.isEmpty(nid)) {
                    try {
                        // nid编码
                        url = URLEncoder.encode(nid, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                String reportUrl = "http://m.news.example/news_jubao.html?url=" + url;
                LogUtils.e("FunctionPopupWindow", "reportUrl:" + reportUrl);
                Bundle bundle = new Bundle();
                // DetailCommentActivity receives the full report address under the "report" key.
                bundle.putString("report", reportUrl);
                Intent intent = new Intent();
                intent.setClass(activity, DetailCommentActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case R.id.iv_refresh:
                if (listener != null) {
                    listener.onPopupRefresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must be called after getView, because initViews reads contentView. Calling it again looks up
     * the views and attaches the listeners again.
     */
    public void setParams(BaseActivity activity, String nid, BaseWebView baseWebView) {
        this.nid = nid;
        webView = baseWebView;
        this.activity = activity;
        initViews();
    }

    /**
     * Same setup without a web view.
     */
    public void setNewsParams(BaseActivity activity, String nid) {
        setParams(activity, nid, null);
    }

    public void setOnPopupViewListener(PopupViewListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the host implements to apply the popup's choices.
     */
    public interface PopupViewListener {
        void setNightMode(boolean b);

        void setFontSize(String type);

        void collectNews();

        void onPopupRefresh();

    }

}
