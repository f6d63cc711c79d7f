/*
 * Shows a sign-in screen where the user logs in with an account and password, or through WeChat,
 * QQ or Weibo authorisation. Typed credentials go through attemptLogin. Social sign-in goes from
 * onClick through shareAuthListener and userInfoListener to thirdPartyLogin. Both paths ask
 * JniUtil for a key derived from the app signature, encode fields with CipherUtils, sign a sorted
 * TreeMap and call ApiFactory. A successful response updates UserSession and UserPrefs, posts an
 * UpdateUserInfoEvent and finishes the activity. The fields nickName, userId, imgUrl and userType
 * are shared between these callbacks.
 */
package com.veldalio.so.ui.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.app.UserSession;
import com.veldalio.so.common.entity.Event.UpdateUserInfoEvent;
import com.veldalio.so.common.entity.user.LoginResponse;
import com.veldalio.so.net.api.ApiFactory;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.utility.EditTextUtil;
import com.veldalio.so.utility.ParamSigner;
import com.veldalio.so.utility.StringUtil;
import com.veldalio.so.utility.ToastUtils;
import com.veldalio.so.utility.UserPrefs;
import com.veldalio.so.utility.secure.CipherUtils;
import com.veldalio.so.utility.secure.JniUtil;
import com.veldalio.so.utility.secure.Md5Util;
import com.veldalio.so.utility.secure.SignatureUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    /**
     * Read from the "from" intent extra in onCreate; it stays 0 when the extra is absent.
     */
    private int fromSource;
    @BindView(R.id.actionbar)
    CustomActionBar mActionBar;
    @BindView(R.id.account_text)
    EditText account;
    @BindView(R.id.passwd_text)
    EditText passwd;
    //清空密码控件
    @BindView(R.id.show_password)
    ImageView show_password;
    //登录
    @BindView(R.id.login)
    Button login;
    //注册
    @BindView(R.id.register)
    TextView register;
    //微信登录
    @BindView(R.id.weixin_login)
    TextView weixin_login;
    @BindView(R.id.qq_login)
    TextView qq_login;
    @BindView(R.id.weibo_login)
    TextView weibo_login;
    @BindView(R.id.forget_passwd)
    TextView forget_passwd;

    /**
     * Obtained in onCreate; onClick and onActivityResult use it, so neither may run before
     * onCreate.
     */
    private UMShareAPI shareApi = null;
    /**
     * Holds the last provider chosen in onClick before doOauthVerify is started.
     */
    private SHARE_MEDIA platform = null;
    private String nickName = "";
    /**
     * These three start as placeholders. The userInfoListener callbacks overwrite each one only
     * when its key is present, so a missing key leaves the previous value in place.
     */
    private String userId = " ";
    private String imgUrl = " ";
    /**
     * -1 means unknown. onCreate seeds it from the session, and attemptLogin sets 0 for an email
     * or 1 for a phone number.
     */
    private int userType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to happen before initActionBar and initView, because both use the @BindView
        // fields.
        ButterKnife.bind(this);
        mContext = this;

        initActionBar();
        initView();

        Intent intent = getIntent();
        if (intent.hasExtra("from")) {
            fromSource = intent.getIntExtra("from", 0);
        }
        // attemptLogin only overwrites this when the account matches email or phone, so the seeded
        // value is what it falls back to.
        userType = UserSession.getInstance().getUserType();
        shareApi = UMShareAPI.get(this);
    }

    /**
     * 初始化模版View
     */
    private void initActionBar() {
        mActionBar.setLeftViewImg(R.mipmap.back);
        mActionBar.setTitleView("登录");
        // A left click closes this screen and returns to whatever activity started it.
        mActionBar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                //返回上一个Activity
                LoginActivity.this.finish();
            }
        });
    }

    private void initView() {
        //账号
        account.setOnClickListener(this);
        // Both fields share the same watcher type, so editing either one re-checks both for the
        // login button state.
        account.addTextChangedListener(new InputWatcher());
        // Only the account field handles the IME action, moving focus on to the password field.
        account.setOnEditorActionListener(new EditorActionHandler());
        //密码
        passwd.setOnClickListener(this);
        passwd.addTextChangedListener(new InputWatcher());
        //清空密码控件
        show_password.setOnClickListener(this);
        //登录
        login.setOnClickListener(this);
        //默认为不可点击
        login.setEnabled(false);
        //注册
        register.setOnClickListener(this);
        //微信登录
        weixin_login.setOnClickListener(this);
        //qq登录
        qq_login.setOnClickListener(this);
        //微博登录
        weibo_login.setOnClickListener(this);
        //忘记密码
        forget_passwd.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the save flag is set, the form is refilled from the stored session on every resume,
        // including a return from another screen.
        if (UserPrefs.getIsSavePassword()) {
            passwd.setText(UserSession.getInstance().getUserPassword());
            account.setText(UserSession.getInstance().getUserName());
            if (EditTextUtil.notEmptyText(account)) {
                // Puts the cursor after the last character of the refilled account instead of at
                // the start.
                account.setSelection(EditTextUtil.getTextLength(account));
            }
        }
    }

    /**
     * 尝试登录
     */
    private void attemptLogin() {
        // Spaces are stripped before the type check, so "138 0000 0000" is tested as
        // "13800000000".
        String username = account.getText().toString().replace(" ", "");
        String password = "";
        // Any "@" marks the account as an email, and the password is then sent as its MD5 hash. A
        // phone number sends the typed password unchanged.
        if (username.contains("@")) {//邮箱
            userType = 0;
            password = Md5Util.md5(passwd.getText().toString());
        } else if (EditTextUtil.isPhoneNumberValid(username)) {//手机
            userType = 1;
            password = passwd.getText().toString();
        }
        // If neither branch matches, userType keeps its earlier value, so this check stops the
        // login only when that value is still -1.
        if (userType == -1) {
            //账户信息错误
            ToastUtils.showToast(this, "账户信息错误", 0);
            return;
        }

        String signature = SignatureUtils.getSignature(mContext);
        JniUtil jni = new JniUtil();
        String key = jni.getUserKey(signature);
        // An empty key means the signature did not produce a key, and nothing is sent.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showToast(this, "包签名错误", 0);
            return;
        }
        username = CipherUtils.encode(username, key);
        password = CipherUtils.encode(password, key);

        // TreeMap orders keys ascending ("password" before "username"), which gives ParamSigner a
        // fixed order. Each value is prefixed with its own key name before signing.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("username", "username" + username);
        treeMap.put("password", "password" + password);

        String sign = ParamSigner.getAsceCode(treeMap);
        // The MD5 of the signer's output travels as the request signature, next to the encoded
        // username and password.
        String md5Sign = Md5Util.md5(sign);
        ApiFactory.getInstance().login(username, password, md5Sign).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // A null body, for example from a non-2xx status, is reported as a server error
                // and not as a failed login.
                LoginResponse result = response.body();
                if (result == null) {
                    //服务器错误
                    ToastUtils.showToast(LoginActivity.this, "服务器响应异常", 0);
                } else if (result.isResult()) {
                    //登录成功
                    UserPrefs.setIsSavePassword(true);
                    UserPrefs.setUserId(result.getUserId());
                    // The session gets the raw field text, not the encoded values sent to the
                    // server.
                    UserSession.getInstance().setLoginSuccess(result, userType, account.getText().toString(), passwd.getText().toString());
                    //通知更新用户信息
                    EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                    // Finishing only after the event is posted lets subscribers refresh user info
                    // while this screen closes.
                    finish();
                } else {
                    //登录失败
                    ToastUtils.showToast(LoginActivity.this, "登录失败", R.mipmap.toast_account_err);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                //网络异常
                ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.register_loda_failure), R.mipmap.toast_net_err);
            }
        });
    }

    /**
     * 1.输入内容的回调
     */
    class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //更新登录按钮状态
            if (StringUtil.isEmptyText(passwd.getText().toString()) || StringUtil.isEmptyText(account.getText().toString())) {
                login.setEnabled(false);
                login.setTextColor(Color.parseColor("#000000"));
            } else {
                login.setEnabled(true);
                login.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    /**
     * 2.软键盘切换监听,点击下一步,焦点在密码输入框
     */
    private class EditorActionHandler implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the "next" action is handled. Returning true consumes it so the default focus
            // move does not also run, and any other action falls through to false.
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                account.clearFocus();
                passwd.requestFocus();
                // If the password field already has text, the cursor goes to its end.
                if (EditTextUtil.notEmptyText(passwd)) {
                    passwd.setSelection(EditTextUtil.getTextLength(passwd));
                }
                return true;
            }
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_password:
                //清空密码
                passwd.setText("");
                break;
            case R.id.login:
                //登录,登录账号判断输入的是手机还是邮箱
                attemptLogin();
                break;
            case R.id.register:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                // Registration replaces this screen, so going back from it does not return here.
                finish();
                break;
            case R.id.weixin_login:
                // WeChat and Weibo silently do nothing when the client app is missing. Only QQ
                // shows a toast.
                if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    platform = SHARE_MEDIA.WEIXIN;
                    shareApi.doOauthVerify(this, platform, shareAuthListener);
                }
                break;
            case R.id.qq_login:
                if (shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
                    platform = SHARE_MEDIA.QQ;
                    shareApi.doOauthVerify(this, platform, shareAuthListener);
                } else {
                    ToastUtils.showToast(this, "没有安装QQ客户端，无法QQ登陆", R.mipmap.toast_net_err);

                }
                break;
            case R.id.weibo_login:
                if (shareApi.isInstall(this, SHARE_MEDIA.SINA)) {
                    platform = SHARE_MEDIA.SINA;
                    shareApi.doOauthVerify(this, platform, shareAuthListener);
                }
                break;
            case R.id.forget_passwd:
                Intent intentForget = new Intent();
                Bundle bundleForget = new Bundle();
                // Only a phone-style account is prefilled on the find-password screen. An email
                // account is sent as an empty username.
                String username = account.getText().toString();
                if (username.contains("@")) {
                    username = "";
                } else {
                    if (account.getText() == null) {
                        username = "";
                    }
                }
                bundleForget.putString("username", username);
                intentForget.putExtras(bundleForget);
                intentForget.setClass(this, FindPasswordActivity.class);
                startActivity(intentForget);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending toast so it does not stay on screen after the activity is gone.
        ToastUtils.cancel();
    }

    //点击空白处，关闭键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            // While a view has focus, a touch on the activity only hides the keyboard, and the
            // result of that is returned without calling super.
            return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Handles the authorisation step. Success starts the second step, fetching the user profile
     * with userInfoListener.
     */
    private UMAuthListener shareAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // This toast reports that authorisation succeeded. The server login itself happens
            // later in thirdPartyLogin.
            Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
            shareApi.getPlatformInfo(LoginActivity.this, platform, userInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权 失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权 取消", Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Maps each provider's profile keys onto the shared fields and then calls thirdPartyLogin with
     * a provider tag of "sina", "qq" or "weixin".
     */
    private UMAuthListener userInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null profile map ends the flow with no message and no login request.
            if (data != null) {
                if (platform == SHARE_MEDIA.SINA) {
                    //微博登录
                    nickName = data.get("name");
                    // Weibo and QQ identify the user by "uid", while WeChat uses "unionid" below.
                    userId = data.get("uid");
                    imgUrl = data.get("iconurl");
                    thirdPartyLogin(nickName, userId, imgUrl, "sina");
                }
                if (platform == SHARE_MEDIA.QQ) {
                    //QQ 登录
                    nickName = data.get("name");
                    // The keys are scanned one by one, so a key absent from the map keeps its
                    // previous field value.
                    Set<String> set = data.keySet();
                    for (String key : set) {
                        //昵称
                        if ("name".equals(key)) {
                            nickName = data.get(key);
                            Log.e("TAG", "NICK" + nickName);
                        }
                        //id
                        if ("uid".equals(key)) {
                            userId = data.get(key);
                            Log.e("TAG", "uid" + userId);

                        }
                        //头像
                        if ("iconurl".equals(key)) {
                            imgUrl = data.get(key);
                        }
                    }
                    thirdPartyLogin(nickName, userId, imgUrl, "qq");
                }

                if (platform == SHARE_MEDIA.WEIXIN) {
                    //微信 登录
                    Set<String> set = data.keySet();
                    for (String key : set) {
                        //昵称
                        if ("name".equals(key)) {
                            nickName = data.get(key);
                            // Only the WeChat nickname is filtered to letters, digits and Chinese
                            // characters.
                            nickName = filterAlphanumeric(nickName);
                            Log.e("TAG", "NICK" + nickName);
                        }
                        //id
                        if ("unionid".equals(key)) {
                            userId = data.get(key);
                            Log.e("TAG", "uid" + userId);

                        }
                        //头像
                        if ("iconurl".equals(key)) {
                            imgUrl = data.get(key);
                        }
                    }
                    thirdPartyLogin(nickName, userId, imgUrl, "weixin");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 只保留字符串中的字母、数字和汉字
     */
    private String filterAlphanumeric(String input) {
        String alphanumericRegEx = "[a-zA-Z0-9\u4E00-\u9FA5]+";
        Pattern pattern = Pattern.compile(alphanumericRegEx);
        Matcher matcher = pattern.matcher(input);
        // 结果
        String res = "";
        // 拼接所有匹配片段
        while (matcher.find()) {
            // Adjacent matches are joined with nothing between them, so the filtered characters
            // simply disappear from the result.
            res += matcher.group(0);
        }
        // 结果
        return res;
    }

    /**
     * 三方登陆
     */
    private void thirdPartyLogin(final String nickname, String userId, String avatar, String provider) {

        // Only the user id and the provider tag are encoded. The nickname and avatar go out in
        // plain form, both in the request and in the signed map.
        String oauth_userid = userId;
        String oauth_provider = provider;

        String signature = SignatureUtils.getSignature(mContext);
        JniUtil jni = new JniUtil();
        String key = jni.getUserKey(signature);
        if (TextUtils.isEmpty(key)) {
            showTip("包签名错误");
            return;
        }
        oauth_userid = CipherUtils.encode(oauth_userid, key);
        oauth_provider = CipherUtils.encode(oauth_provider, key);

        // The keys sort as avatar, nickname, oauth_provider, oauth_userid. Each value carries its
        // key as a prefix, just as in attemptLogin.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("oauth_provider", "oauth_provider" + oauth_provider);
        treeMap.put("oauth_userid", "oauth_userid" + oauth_userid);
        treeMap.put("nickname", "nickname" + nickname);
        treeMap.put("avatar", "avatar" + avatar);

        String sign = ParamSigner.getAsceCode(treeMap);
        String md5Sign = Md5Util.md5(sign);


        ApiFactory.getInstance().thirdLogin(oauth_provider, oauth_userid, nickname, avatar, md5Sign).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse result = response.body();
                if (result == null) {
                    //服务器错误
                    ToastUtils.showToast(LoginActivity.this, "服务器响应异常", 0);
                } else if (result.isResult()) {
                    //登录成功

                    UserSession.getInstance().setLoginSuccess(result, userType, account.getText().toString(), passwd.getText().toString());
                    // The session still receives whatever text is in the account and password
                    // fields, which may be empty for a social login. userType is the value seeded
                    // in onCreate or left by an earlier attempt.
                    EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                    // No password was typed for this login, so the form is not filled from it later.
                    UserPrefs.setIsSavePassword(false);
                    // The user id is stored after the session update, the reverse of the order
                    // used in attemptLogin.
                    UserPrefs.setUserId(result.getUserId());
                    finish();
                } else {

                    //登录失败
                    ToastUtils.showToast(LoginActivity.this, "登录失败", R.mipmap.toast_account_err);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                //网络异常
                ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.register_loda_failure), R.mipmap.toast_net_err);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result of the provider's authorisation activity to the share API, so the
        // flow started by doOauthVerify can reach its listener.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

}
