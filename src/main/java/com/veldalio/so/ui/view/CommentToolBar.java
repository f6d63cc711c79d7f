/*
 * A toolbar whose inflated layout sends share, collection, write-comment and comment-list clicks
 * to one onClick. The constructors only inflate the layout and attach listeners. Before clicks are
 * handled, initToolBar must supply the host BaseActivity, the root layout, the share data and a
 * comment callback, and setNewsId must supply the id, because onClick uses those fields without
 * checks. Sharing logs a statistic and starts ShareHelper, and collecting goes through
 * CollectionToggle. Writing opens a CommentPopupWindow, or the login screen for a logged-out user.
 * The comment button opens QueryCommentActivity with a query URL that includes a sign parameter
 * when the user is logged in.
 */
package com.veldalio.so.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.common.entity.ShareInfoEntity;
import com.veldalio.so.news.CollectionToggle;
import com.veldalio.so.news.CommentPopupWindow;
import com.veldalio.so.news.CommentPoster;
import com.veldalio.so.news.QueryCommentActivity;
import com.veldalio.so.ui.component.LoginActivity;
import com.veldalio.so.utility.ParamSigner;
import com.veldalio.so.utility.ShareController;
import com.veldalio.so.utility.ShareHelper;
import com.veldalio.so.utility.SoftKeyboardWatcher;
import com.veldalio.so.utility.StatisticManager;
import com.veldalio.so.utility.UserPrefs;
import com.veldalio.so.utility.secure.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class CommentToolBar extends LinearLayout implements View.OnClickListener {
    private BaseActivity activity;
    private CollectionToggle collectionHelper;
    private ShareController shareContentUtil;
    private CommentPoster.CommentCallback commentCallback;
    private ShareInfoEntity shareInfo;
    private String newsId;

    public ImageButton collectionButton;
    public NotificationButton commentButton;
    private TextView writeView;
    private View rootView;

    public CommentToolBar(Context context) {
        super(context);
        initView(context);
    }

    public CommentToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this bar as the root attaches the layout's views to the bar. The returned
        // view is the bar itself, so the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.comment_toolbar, this);
        RelativeLayout share_layout = (RelativeLayout) view.findViewById(R.id.layout_share1);
        RelativeLayout collection_layout = (RelativeLayout) view.findViewById(R.id.layout_collection1);
        writeView = (TextView) view.findViewById(R.id.layout_write);
        ImageButton shareButton = (ImageButton) view.findViewById(R.id.imageButtonShare1);
        collectionButton = (ImageButton) view.findViewById(R.id.imageButtonCollection1);//收藏按钮
        commentButton = (NotificationButton) view.findViewById(R.id.imageButtonComment);

        share_layout.setOnClickListener(this);
        collection_layout.setOnClickListener(this);
        writeView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
    }


    public void initToolBar(Activity activity, RelativeLayout rootView, ShareInfoEntity shareInfo, CommentPoster.CommentCallback commentCallback) {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        // showCommentPopup later calls setWindowBgAlpha on it.
        this.activity = (BaseActivity) activity;
        this.rootView = rootView;
        this.shareInfo = shareInfo;

        CollectionToggle.CollectionBuilder collectionHelperBuilder = new CollectionToggle.CollectionBuilder(activity);
        // The title and URL come from shareInfo, and the video flag is set. The helper kept in
        // collectionHelper is the one returned by the second build() call on the next line.
        collectionHelperBuilder.collectTitle(shareInfo.getTitle()).collectUrl(shareInfo.getTargetUrl()).isVideo(true).build();
        collectionHelper = collectionHelperBuilder.build();
        collectionButton.setSelected(collectionHelper.isCollection());//查询是否已收藏过

        shareContentUtil = new ShareHelper(activity);//分享工具初始化
        this.commentCallback = commentCallback;
    }

    @Override
    public void onClick(View v) {
        // With no news id, any click disables the comment and write controls. The clicked action
        // below still runs, except opening the comment list.
        if (TextUtils.isEmpty(newsId)) { // 无评论按钮点击状态
            commentButton.setClickable(false);
            commentButton.setEnabled(false);
            writeView.setClickable(false);
            writeView.setEnabled(false);
        }

        switch (v.getId()) {
            case R.id.imageButtonShare1:
            case R.id.layout_share1:
                String url = "";
                try {
                    // UTF-8 is a charset every Java platform must support, so the catch is not
                    // expected to run. If it did, url would stay empty and the statistic would
                    // still be sent.
                    url = URLEncoder.encode(shareInfo.getTargetUrl(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                StatisticManager.getInstance(activity.getApplicationContext()).statistic("menubar_share", "", url, "menubar_share");
                shareContentUtil.startShare(CommentToolBar.this.shareInfo, 1);
                break;
            case R.id.imageButtonCollection1:
            case R.id.layout_collection1:
                // The current state is passed to setCollection. The button's selected state is
                // then read back from the helper instead of being flipped here, so the button
                // shows whatever CollectionToggle recorded.
                boolean opt = collectionHelper.isCollection();
                collectionHelper.setCollection(opt);
                collectionButton.setSelected(collectionHelper.isCollection());
                break;
            case R.id.layout_write:
                //发表评论
                showCommentPopup();
                break;
            case R.id.imageButtonComment:
                // This check is needed because the disabling at the top of onClick only affects
                // later clicks. The click that triggered it still reaches this case.
                if (TextUtils.isEmpty(newsId)) {
                    break;
                }
                try {
                    openCommentList();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void openCommentList() throws UnsupportedEncodingException {
        Intent intent = new Intent(activity, QueryCommentActivity.class);
        Bundle bundle = new Bundle();
        // Decoding first and re-encoding below keeps an already-encoded id from being encoded
        // twice. For example, "a%2Fb" decodes to "a/b" and goes back out as "a%2Fb", not
        // "a%252Fb".
        String decodedNewsId = URLDecoder.decode(newsId, "Utf-8");
        String url = "";
        if (UserPrefs.getIsLogin()) {
            String uId = String.valueOf(UserPrefs.getUserId());
            // TreeMap orders the entries by key, so the signer receives "nid" before "uid"
            // whatever the insertion order. Each value is prefixed with its key name; for example,
            // user id 42 is stored as "uid42".
            Map<String, String> queryMaps = new TreeMap<String, String>();
            queryMaps.put("uid", "uid" + uId);
            queryMaps.put("nid", "nid" + decodedNewsId);
            String sign = ParamSigner.getAsceCode(queryMaps);
            // The sign parameter is the MD5 of the signer's output, while the URL carries the ids
            // URL-encoded.
            url = "http://mob.example//1/commentNew/queryComment?nid=" + URLEncoder.encode(decodedNewsId, "UTF-8") + "&uid=" + uId + "&sign=" + Md5Util.md5(sign);
        } else {
            url = "http://mob.example//1/commentNew/queryComment?nid=" + URLEncoder.encode(decodedNewsId, "UTF-8");
        }
        bundle.putString("commentUrl", url);
        // The comment screen receives both the full query URL and the decoded id on its own.
        bundle.putString("newsUrl", decodedNewsId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    private void showCommentPopup() {
        final CommentPopupWindow popupWindow = new CommentPopupWindow();
        popupWindow.setCommentEntity(newsId, commentCallback);
        // A logged-out user goes to LoginActivity and the popup is never shown. The keyboard and
        // dismiss listeners below are attached in both cases.
        if (UserPrefs.getIsLogin()) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // The host window is dimmed while the popup is open. Both listeners below set the
            // alpha back to 1.
            activity.setWindowBgAlpha(0.4f);
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
        SoftKeyboardWatcher softKeyboardWatcher = new SoftKeyboardWatcher(rootView);
        softKeyboardWatcher.addSoftKeyboardStateListener(new SoftKeyboardWatcher.SoftKeyboardListener() {

            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                // Closing the soft keyboard also dismisses the popup, so hiding the keyboard ends
                // comment entry.
                popupWindow.dismiss();
                activity.setWindowBgAlpha(1f);
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The alpha is restored only if the popup reports that it is no longer showing.
                if (!popupWindow.isShowing()) {
                    activity.setWindowBgAlpha(1f);
                }
            }
        });
    }

    public void setNewsId(String newsId) {
        // A null or empty id makes the next click disable the comment and write controls. In that
        // case the comment button does not open the comment list.
        this.newsId = newsId;
    }
}
