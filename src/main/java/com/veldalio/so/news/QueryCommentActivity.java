/*
 * Shows a comment page in a WebView and a native input bar for posting top-level comments or
 * replies to it. The page reaches back through the "ActionBridge" JavaScript interface. The
 * mComment request is filled in one of two ways: a PopupWindowEvent from EventBus fills it with
 * reply target fields, or showCommentListToolBar fills it for a top-level comment. On confirm,
 * confirmComment signs the fields with an MD5 over a sorted map and sends them through
 * CommentPoster. On any non-null response it calls the page's updateComments JavaScript function
 * to show the new entry. Input bar visibility follows the soft keyboard and whether a title extra
 * was passed.
 */
package com.veldalio.so.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.UserSession;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.app.base.BaseWebView;
import com.veldalio.so.common.entity.Event.PopupWindowEvent;
import com.veldalio.so.common.entity.WebJSInfoEntity;
import com.veldalio.so.ui.component.LoginActivity;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.ui.view.NetWorkErrorView;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.so.utility.ParamSigner;
import com.veldalio.so.utility.SoftKeyboardWatcher;
import com.veldalio.so.utility.ToastUtils;
import com.veldalio.so.utility.jsUtil.JsBridge;
import com.veldalio.so.utility.UserPrefs;
import com.veldalio.so.utility.secure.Md5Util;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QueryCommentActivity extends BaseActivity {
    private static final String TAG = QueryCommentActivity.class.getSimpleName();

    @BindView(R.id.webviewComment)
    BaseWebView mWebView;              //网页视图

    @BindView(R.id.default_errorview)
    ViewStub mViewStud;                //网络错误页面

    @BindView(R.id.actionbar)
    CustomActionBar mActionBar;       //自定义actionbar
    @BindView(R.id.rl_wb)
    RelativeLayout rootLayout;
    @BindView(R.id.view_line)
    View view_line;

    @BindView(R.id.comment_text)
    EditText mCommentET;              //评论输入框

    @BindView(R.id.comment_cancle)
    TextView commentCancle;           //取消评论

    @BindView(R.id.comment_confirm)
    TextView mCommentConfirmTV;      //确定评论

    @BindView(R.id.comentlayout)
    RelativeLayout comentlayout;

    @BindView(R.id.nightmode)
    View nightmode;

    /**
     * Pending target of the next post (nid, name, bid, rid, loc), written by
     * initCommentRelpyContent or initCommentContent and read by confirmComment; it is initialised
     * here and never reassigned.
     */
    private CommentRequest mComment = new CommentRequest();

    /**
     * Last entity received through PopupWindowEvent; its avatar goes to the page when a reply is
     * posted, so it is read only on the reply branch.
     */
    private WebJSInfoEntity mWebJSInfoEntity;

    private NetWorkErrorView mErrorView;
    private String mCommentUrl;
    /**
     * Starts as the "newsUrl" extra, but confirmComment overwrites it with the URL-decoded nid
     * from mComment.
     */
    private String nid;
    /**
     * Non-null title keeps the input box hidden until a reply event shows it, and hides it again
     * when the keyboard closes; null keeps it visible with a fixed title.
     */
    private String title = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_comment);

        /**
         * 绑定视图
         */
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Missing extras become "" (title becomes null), so loadUrl later gets an empty string
        // rather than null.
        mCommentUrl = intent.hasExtra("commentUrl") ? intent.getStringExtra("commentUrl") : "";
        nid = intent.hasExtra("newsUrl") ? intent.getStringExtra("newsUrl") : "";
        title = intent.hasExtra("title") ? intent.getStringExtra("title") : null;

        // Both init methods use the bound views, so they must follow ButterKnife.bind; EventBus
        // registration comes last so events never reach unbound views.
        initView();
        initInputView();
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化输入视图
     */
    private void initInputView() {
        // The confirm button is clickable only while the text is non-empty: every change either
        // removes the listener or installs a fresh one.
        mCommentET.addTextChangedListener(new CommentTextWatcher() {

            @Override
            public void afterTextChanged(final Editable editable) {
                if (android.text.TextUtils.isEmpty(editable.toString())) {
                    mCommentConfirmTV.setBackgroundResource(R.drawable.comment_confirm_xml);
                    mCommentConfirmTV.setOnClickListener(null);
                } else {          //确定提交
                    mCommentConfirmTV.setBackgroundResource(R.drawable.comment_confirm_press_xml);
                    mCommentConfirmTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // editable is the live buffer, so its text is read at click time, not
                            // when the listener was made.
                            confirmComment(editable.toString());

                            InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            // Clearing the text fires afterTextChanged again with empty text,
                            // which removes this listener and resets the button background.
                            mCommentET.setText("");
                        }
                    });
                }
            }
        });

        // Fires on both gaining and losing focus; each time the user is not logged in,
        // LoginActivity is opened.
        mCommentET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!UserPrefs.getIsLogin()) {
                    Intent mIntent = new Intent(QueryCommentActivity.this, LoginActivity.class);
                    startActivity(mIntent);
                }
            }
        });

        // The bar around the input is shown whenever the keyboard opens; on close it is hidden,
        // and with a title the edit box is hidden as well.
        new SoftKeyboardWatcher(rootLayout).addSoftKeyboardStateListener(
                new SoftKeyboardWatcher.SoftKeyboardListener() {
                    @Override
                    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                        comentlayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSoftKeyboardClosed() {
                        if (title != null) {
                            mCommentET.setVisibility(View.GONE);
                            comentlayout.setVisibility(View.GONE);
                        } else {
                            comentlayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 确认评论
     */
    private void confirmComment(String inputContent) {
        if (mComment != null) {
            nid = mComment.getNid();
            Long uid = UserSession.getInstance().getLoginResponse().getUserId();
            // The Long user id goes through its string form to Integer, so an id beyond int range
            // makes Integer.valueOf throw NumberFormatException.
            Integer uids = Integer.valueOf(String.valueOf(uid));
            try {
                // Decodes percent escapes, e.g. "a%2Fb" becomes "a/b"; the decoded value goes into
                // the request, while the signature maps below use the raw mComment.getNid().
                nid = URLDecoder.decode(nid, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String nick = UserSession.getInstance().getLoginResponse().getNickName();
            String sign = null;
            // No bid and no rid means a top-level comment; otherwise it is a reply, and the signed
            // content is prefixed with "回复" + name + ":".
            if (mComment.getRid() == null && mComment.getBid() == null) {
                // TreeMap orders keys alphabetically (content, loc, nick, nid, uid), so
                // ParamSigner always receives the same order. Each value carries its key as a
                // prefix, e.g. uid 42 becomes "uid42".
                Map<String, String> mMap = new TreeMap<String, String>();
                mMap.put("uid", "uid" + uids);
                mMap.put("nick", "nick" + nick);
                mMap.put("content", "content" + inputContent);
                mMap.put("nid", "nid" + mComment.getNid());
                mMap.put("loc", "loc" + mComment.getLoc());
                String s = ParamSigner.getAsceCode(mMap);
                // The MD5 of the ParamSigner output becomes the request's sign field.
                sign = Md5Util.md5(s);
            } else {
                String content = "回复" + mComment.getName() + ":" + inputContent;
                // Same scheme with bid and rid added; sorted order is bid, content, loc, nick,
                // nid, rid, uid.
                Map<String, String> mMap = new TreeMap<String, String>();
                mMap.put("uid", "uid" + uids);
                mMap.put("nick", "nick" + nick);
                mMap.put("content", "content" + content);
                mMap.put("nid", "nid" + mComment.getNid());
                mMap.put("bid", "bid" + mComment.getBid());
                mMap.put("rid", "rid" + mComment.getRid());
                mMap.put("loc", "loc" + mComment.getLoc());
                String s = ParamSigner.getAsceCode(mMap);
                sign = Md5Util.md5(s);
            }

            final String loc = mComment.getLoc();
            final String bid = mComment.getBid();
            final String rid = mComment.getRid();

            // The request carries the plain input text, not the prefixed reply text that was
            // signed.
            final CommentRequest comment = new CommentRequest(uids, nick, sign, loc, inputContent, nid, bid, rid);

            CommentPoster poster = new CommentPoster();
            poster.sendComment(comment, new CommentPoster.CommentCallback() {
                @Override
                public void onResponse(CommentResponse response) {
                    // A null response is only logged: no page refresh and no toast.
                    if (response == null) {
                        LogUtils.e(LogUtils.netWatchTag, "响应空，接口异常");
                    } else {
                        // post runs the JavaScript call on the WebView's thread. The inner null
                        // check covers onDestroy clearing mWebView before the runnable runs.
                        if (mWebView != null) mWebView.post(new Runnable() {   //刷新网页
                            @Override
                            public void run() {
                                if (mWebView == null) {
                                    return;
                                }
                                // The branch is chosen from the sent request, but the reply
                                // arguments are read from mComment and mWebJSInfoEntity when the
                                // runnable runs.
                                if (comment.getBid() == null && comment.getRid() == null) {
                                    reloadWeb(inputContent, "", "", "");
                                } else {
                                    reloadWeb(inputContent, mComment.getBid(), mComment.getName(), mWebJSInfoEntity.getAvatar());
                                }
                            }
                        });
                        // When getResult() is true, the server's error text is shown as a toast.
                        if (response.getResult()) {
                            ToastUtils.showToast(QueryCommentActivity.this, response.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // Transport failures show a generic string; the page is not refreshed.
                    ToastUtils.showToast(QueryCommentActivity.this, SoAPP.getApp().getResources().getString(R.string.register_loda_failure), Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * 刷新网页
     */
    private void reloadWeb(String content, String bid, String name, String avatar) {
        // Arguments to updateComments, in order: bid, the current user's avatar, content, name,
        // and the reply target's avatar; each is escaped for a single-quoted JS string.
        mWebView.loadUrl(
                "javascript:updateComments('" + escapeJs(bid) + "','" +
                        escapeJs(UserSession.getInstance().getLoginResponse().getAvatar()) +
                        "','" + escapeJs(content) + "','" + escapeJs(name) + "','" + escapeJs(avatar) + "')");
    }

    /**
     * 转义后放入单引号包围的JS字符串
     */
    private static String escapeJs(Object value) {
        // String.valueOf turns null into "null". Backslashes are doubled first so the backslashes
        // added for quotes are not doubled again, e.g. it's becomes it\'s.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private void initView() {

        // A ViewStub can be inflated only once, so initView must run once per activity.
        View errorView = mViewStud.inflate();
        mErrorView = (NetWorkErrorView) errorView.findViewById(R.id.network_errorview);
        mErrorView.setVisibility(View.GONE);
        mActionBar.setLeftViewImg(R.mipmap.back);
        if (title != null) {
            mCommentET.setVisibility(View.GONE);
            mActionBar.setTitleView(title);
        } else {
            mCommentET.setVisibility(View.VISIBLE);
            mActionBar.setTitleView("每日资讯");
        }

        // The input bar starts hidden and appears only when the keyboard opens.
        comentlayout.setVisibility(View.GONE);
        mActionBar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                finish();
            }
        });

        mErrorView.setOnClickListener(new NetWorkErrorView.ReloadListener() {
            @Override
            public void reloadWebview() {
                // Retry reloads only when a network is available; otherwise the error view stays
                // and a toast is shown.
                if (NetworkUtils.isNetworkAvailable(QueryCommentActivity.this)) {
                    mErrorView.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.reload();
                } else {
                    ToastUtils.showToast(QueryCommentActivity.this, getResources().getString(R.string.register_loda_failure), Toast.LENGTH_SHORT);
                }
            }
        });

        //网页用于处理alert操作
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Page alerts become toasts. cancel() releases the waiting script, and returning
                // true suppresses the default dialog.
                if (message != null) {
                    ToastUtils.showToast(QueryCommentActivity.this, message, Toast.LENGTH_SHORT);
                }
                result.cancel();
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never follows links itself.
                // Matching uses contains, so "tel:" or "mailto:" anywhere in the URL goes to the
                // dialer or the mail app, and "action=Back" closes the activity; other links do
                // nothing.
                if (url.contains("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else if (url.contains("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    Uri data = Uri.parse(url);
                    intent.setData(data);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "业务联系");
                    startActivity(intent);
                } else if (url.contains("action=Back")) {
                    finish();
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error view replaces the page only while a network is available; with no
                // network the WebView stays shown.
                if (NetworkUtils.isNetworkAvailable(QueryCommentActivity.this)) {
                    mWebView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                }
            }
        });
        // 网页的回复、评论栏等动作经 ActionBridge 调到本页
        mWebView.addJavascriptInterface(new Object() {
            // WebView calls this on a background thread, not the UI thread; the raw data string is
            // handed to JsBridge.JsActionBuilder.
            @JavascriptInterface
            public void post(String data) {
                new JsBridge.JsActionBuilder(mWebView, data, QueryCommentActivity.this).build();
            }
        }, "ActionBridge");
        // Loaded last so the chrome client, view client and bridge are all in place for the first
        // page.
        mWebView.loadUrl(mCommentUrl);
    }

    /**
     * Delivered on the main thread, so the event can touch views directly. The event's entity
     * becomes the reply target, and the edit box is shown and focused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PopupWindowEvent mPopupWindowEvent) {
        mWebJSInfoEntity = mPopupWindowEvent.getMessage();
        initCommentRelpyContent(mWebJSInfoEntity);
        mCommentET.setVisibility(View.VISIBLE);
        mCommentET.setFocusable(true);
        mCommentET.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Cancel toggles the keyboard and registers another keyboard watcher on rootLayout on each
     * click; with a title, the edit box is hidden again.
     */
    @OnClick({R.id.comment_cancle})
    public void onClick(View view) {
        if (view.getId() == R.id.comment_cancle) {
            InputMethodManager imm2 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            new SoftKeyboardWatcher(rootLayout).addSoftKeyboardStateListener(
                    new SoftKeyboardWatcher.SoftKeyboardListener() {
                        @Override
                        public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                            comentlayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSoftKeyboardClosed() {
                            comentlayout.setVisibility(View.GONE);
                        }
                    });
            if (title != null) {
                mCommentET.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化回复评论
     */
    private void initCommentRelpyContent(WebJSInfoEntity webPostBean) {
        // Copies all five target fields from the page, so a non-null bid or rid sends
        // confirmComment down the reply branch.
        mComment.setNid(webPostBean.getNid());
        mComment.setName(webPostBean.getName());
        mComment.setBid(webPostBean.getBid());
        mComment.setRid(webPostBean.getRid());
        mComment.setLoc(webPostBean.getLoc());
    }

    /**
     * 初始化评论
     */
    private void initCommentContent(WebJSInfoEntity webPostBean) {
        // Top-level comment: bid and rid set to null select the plain branch in confirmComment,
        // and loc is fixed to "0".
        mComment.setNid(webPostBean.getNid());
        mComment.setName(webPostBean.getName());
        mComment.setBid(null);
        mComment.setRid(null);
        mComment.setLoc("0");
    }

    public void showCommentListToolBar(final WebJSInfoEntity webPostBean) {
        // Emits one item and handles it on the main thread, so this method can be called from a
        // non-UI thread such as the JS bridge. Errors are swallowed by the empty consumer.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext("");
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        findViewById(R.id.comment_layout).setVisibility(View.VISIBLE);
                        initCommentContent(webPostBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the UMeng share SDK so its callbacks complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before the WebView is torn down so no event reaches a destroyed activity;
        // mWebView is nulled afterwards, which the posted refresh runnable checks.
        EventBus.getDefault().unregister(this);
        mWebView.removeAllViews();
        mWebView.loadUrl("");
        mWebView.clearHistory();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    protected void onPause() {
        // The page is reloaded on pause and again in onResume.
        mWebView.reload();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has history, the back key finishes the activity at once and consumes the
        // event; otherwise the key goes to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && mWebView.canGoBack()) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.reload();

    }

    @Override
    public void onBackPressed() {
        // Steps back through page history if any; otherwise it closes.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
