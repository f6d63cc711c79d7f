/*
 * Drives a phone-number registration screen: the user types an 11-digit number, requests an SMS
 * code, enters the code and the password twice, ticks the agreement and submits. Text watchers
 * keep the send-code and next buttons enabled only while the needed fields are filled, and a
 * Runnable posted through the handler updates a once-per-second resend countdown after a code is
 * sent. Both requests encrypt the phone number, and at registration the password too, with a key
 * that JniUtil derives from the app signature. Both also sign a sorted map of key-prefixed values
 * through ParamSigner.getAsceCode and MD5. A successful registration stores the session, posts an
 * UpdateUserInfoEvent and moves on to UserEditActivity.
 */
package com.veldalio.so.ui.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.app.UserSession;
import com.veldalio.so.common.entity.Event.UpdateUserInfoEvent;
import com.veldalio.so.common.entity.user.LoginResponse;
import com.veldalio.so.common.entity.user.RegisterSmsCodeResponse;
import com.veldalio.so.net.api.ApiFactory;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.ui.view.XEditText;
import com.veldalio.so.utility.WeakReferenceHandler;
import com.veldalio.so.utility.EditTextUtil;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.ParamSigner;
import com.veldalio.so.utility.ToastUtils;
import com.veldalio.so.utility.UserPrefs;
import com.veldalio.so.utility.secure.CipherUtils;
import com.veldalio.so.utility.secure.JniUtil;
import com.veldalio.so.utility.secure.Md5Util;
import com.veldalio.so.utility.secure.SignatureUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RegisterActivity";
    /**
     * Appended to the remaining-seconds count on the send-code button, so a count of 60 is shown
     * as "60s后重新发送".
     */
    private static final String countdownSuffix="s后重新发送";
    /**
     * The phone field must hold exactly this many characters before the send-code button and the
     * SMS field are enabled; any shorter or longer input disables them.
     */
    private static final int phoneLength=11;
    private TextView serverTextView;
    private CheckBox agreementCheckBox;
    //注册
    private Button sendCodeButton,nextButton;
    private EditText phoneEditText,smsEditText;
    /**
     * Re-read from the phone field at the start of every onClick, so both requests use whatever
     * number is currently typed.
     */
    private String phoneNumber;
    /**
     * Seconds left in the resend countdown; set to 60 each time a code is requested and
     * decremented by countdownRunnable.
     */
    private int countdownSeconds;
    /**
     * RegisterHandler instance, used here only to post and remove countdownRunnable.
     */
    private Handler handler;
    /**
     * Code returned by the last successful SMS request; emptyCheck compares the typed SMS code
     * with it, and it stays null until such a request succeeds.
     */
    private String code;
    private TextView loginTextView;

    //密码
    private XEditText passwordEditText;
    private ScrollView scrollView;
    //密码是否可见
    private boolean passwordVisible = false;
    //确认密码
    private XEditText confirmPasswordEditText;
    //确认密码是否可见
    private boolean confirmPasswordVisible = false;
    /**
     * setContentView must run first because both init methods look up views in the inflated
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initActionBar();
        initView();
    }

    /**
     * The phone field carries two watchers: one gates the send-code button and SMS field on
     * length, the other is a NextButtonWatcher shared with the remaining three fields.
     */
    private void initView() {
        handler = new RegisterHandler(this);
        phoneEditText = (EditText) findViewById(R.id.register_phone);
        sendCodeButton = (Button) findViewById(R.id.register_btn);
        smsEditText = (EditText) findViewById(R.id.register_sms);
        nextButton = (Button) findViewById(R.id.register_next);
        serverTextView = (TextView) findViewById(R.id.register_server);
        loginTextView = (TextView) findViewById(R.id.register_login);
        agreementCheckBox = (CheckBox) findViewById(R.id.register_choice);
        passwordEditText = (XEditText) findViewById(R.id.register_password);
        confirmPasswordEditText = (XEditText) findViewById(R.id.register_confirm_password);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Both buttons start disabled; only the text watchers below turn them on.
        sendCodeButton.setEnabled(false);
        nextButton.setEnabled(false);
        loginTextView.setOnClickListener(this);
        serverTextView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        passwordEditText.setOnRightListener(new PasswordToggleListener());
        confirmPasswordEditText.setOnRightListener(new ConfirmPasswordToggleListener());
        confirmPasswordEditText.addTextChangedListener(new ConfirmPasswordWatcher());
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any length other than 11 disables sending and the SMS field, cancels a running
                // countdown and restores the button label.
                if (EditTextUtil.notEmptyText(phoneEditText) && EditTextUtil.getTextLength(phoneEditText)==phoneLength){
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setBackgroundResource(R.mipmap.register_button_small);
                    smsEditText.setEnabled(true);
                }else{
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setBackgroundResource(R.drawable.register_button_normal);
                    smsEditText.setEnabled(false);
                    // Editing the number during a countdown discards it; the next request resets
                    // countdownSeconds to 60.
                    handler.removeCallbacks(countdownRunnable);
                    sendCodeButton.setText("获取验证码");
                }
            }
        });
        phoneEditText.addTextChangedListener(new NextButtonWatcher());
        smsEditText.addTextChangedListener(new NextButtonWatcher());
        confirmPasswordEditText.addTextChangedListener(new NextButtonWatcher());
        passwordEditText.addTextChangedListener(new NextButtonWatcher());
    }

    //自定义监听事件
    private class NextButtonWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (EditTextUtil.notEmptyText(smsEditText) &&EditTextUtil.notEmptyText(passwordEditText)
                    && EditTextUtil.notEmptyText(confirmPasswordEditText) && EditTextUtil.notEmptyText(phoneEditText)){
                nextButton.setEnabled(true);
            }else{
                nextButton.setEnabled(false);
            }
        }
    }

    /**
     * Warns once the confirmation is at least as long as the password and the two differ. With
     * password "abcdef" (6 characters), typing "abcdeg" gives 6 > 5 and shows the toast, while
     * "abcde" gives 5 > 5, which is false, so nothing is shown.
     */
    private class ConfirmPasswordWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (EditTextUtil.getTextLength(confirmPasswordEditText)>EditTextUtil.getTextLength(passwordEditText)-1
                    && !EditTextUtil.match(EditTextUtil.getTextString(passwordEditText),
                    EditTextUtil.getTextString(confirmPasswordEditText))){
                ToastUtils.showToast(RegisterActivity.this, "两次输入的密码不一样",0);
            }
        }
    }

    /**
     * CustomActionBar初始化方法
     */
    private void initActionBar() {
        // The left back icon finishes the activity.
        CustomActionBar actionbar = (CustomActionBar) findViewById(R.id.actionbar);
        actionbar.setLeftViewImg(R.mipmap.back);
        actionbar.setTitleView("注册");
        actionbar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                RegisterActivity.this.finish();
            }
        });
    }

    /**
     * Reads the phone field before dispatching, so every branch sees the current number.
     */
    @Override
    public void onClick(View v) {
        phoneNumber = EditTextUtil.getTextString(phoneEditText);
        switch (v.getId()) {
            case R.id.register_btn:
                if (EditTextUtil.isPhoneNumberValid(phoneNumber) && phoneNumber != null) {
                    // Reset before the request, so each new countdown starts from 60 whatever
                    // state a previous run left.
                    countdownSeconds = 60;
                    // TreeMap keeps the keys sorted, so the map reaches ParamSigner.getAsceCode in
                    // a fixed key order.
                    Map<String,String> param = new TreeMap<>();
                    // Key derived by JniUtil from the app's signing signature; the same derivation
                    // is repeated at registration to encrypt both the phone number and the
                    // password.
                    String userKey= new JniUtil().getUserKey(SignatureUtils.getSignature(getApplicationContext()));
                    String phoneKey= CipherUtils.encode(phoneNumber,userKey);//手机号加密
                    // The signed value is the key name followed by the encrypted number, while the
                    // request itself sends the bare encrypted number.
                    param.put("mobileNumber","mobileNumber"+phoneKey);
                    param.put("type","type1");
                    String signature= Md5Util.md5(ParamSigner.getAsceCode(param));
                    ApiFactory.getInstance().smsCode(phoneKey, signature,"1").enqueue(new Callback<RegisterSmsCodeResponse>() {
                        @Override
                        public void onResponse(Call<RegisterSmsCodeResponse> call, Response<RegisterSmsCodeResponse> response) {
                            RegisterSmsCodeResponse registerSmsCodeResponse=response.body();
                            // A null body is only logged: no toast is shown, code stays unchanged
                            // and the countdown does not start.
                            if(registerSmsCodeResponse==null){
                                LogUtils.e(LogUtils.netWatchTag
                                        ,"响应空，接口异常");
                                return;
                            }
                                if(registerSmsCodeResponse.isResult()){
                                    code = registerSmsCodeResponse.getCode();
                                    // Only a successful result stores the code and schedules the
                                    // first countdown tick, one second later.
                                    handler.postDelayed(countdownRunnable,1000);
                                    LogUtils.e(TAG,"registerSmsCodeResponse"+registerSmsCodeResponse.getMessage()+registerSmsCodeResponse.getCode());
                                    ToastUtils.showToast(RegisterActivity.this,"验证码已发送",Toast.LENGTH_SHORT);
                                }else{
                                    ToastUtils.showToast(RegisterActivity.this,registerSmsCodeResponse.getMessage(),Toast.LENGTH_SHORT);
                                    LogUtils.e(TAG,"----"+registerSmsCodeResponse.getMessage());
                                }
                        }

                        @Override
                        public void onFailure(Call<RegisterSmsCodeResponse> call, Throwable t) {
                            // Network or conversion failures show a generic load-failure message.
                            ToastUtils.showToast(RegisterActivity.this,getResources().getString(R.string.register_loda_failure),Toast.LENGTH_SHORT);
                        }
                    });

                } else {
                    ToastUtils.showToast(this,"请输入正确的手机号",Toast.LENGTH_SHORT);
                    // Shakes the phone field sideways: x moves from offset 2 to 20 with y fixed,
                    // and CycleInterpolator(5) makes it oscillate five times.
                    TranslateAnimation translateAnimation = new TranslateAnimation(2f,20f,2f,2f);
                    phoneEditText.startAnimation(translateAnimation);
                    translateAnimation.setDuration(1000);
                    translateAnimation.setInterpolator(new CycleInterpolator(5f));
                }
                break;
            case R.id.register_server:
                // Opens DetailCommentActivity with the service-agreement page passed under the
                // "server" extra.
                Bundle bundle = new Bundle();
                bundle.putString("server", "http://mob.searchapp.example/html/serviceAgreement.html");
                Intent serverIntent = new Intent();
                serverIntent.setClass(this, DetailCommentActivity.class);
                serverIntent.putExtras(bundle);
                startActivity(serverIntent);
                break;
                //登录
            case R.id.register_login:
                // Finishing here keeps back navigation from returning to the registration form.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.register_next:
                // Raw password, replaced by its encrypted form inside the branch.
                String passwordKey= EditTextUtil.getTextString(passwordEditText);
                // emptyCheck shows its own toast for the first failing check and returns false, so
                // nothing is sent then.
                if (emptyCheck()){
                    nextButton.setEnabled(true);
                        //加密
                        Map<String,String> param = new TreeMap<>();
                        String userKey= new JniUtil().getUserKey(SignatureUtils.getSignature(getApplicationContext()));
                        String phoneKey= CipherUtils.encode(phoneNumber,userKey);//手机号加密
                        // Signed keys are username, password and smsCode, each value prefixed with
                        // its key name; the SMS code is signed and sent without encryption.
                        param.put("username","username"+phoneKey);
                        passwordKey= CipherUtils.encode(passwordKey,userKey);//密码加密
                        param.put("password","password"+passwordKey);
                        String smsCode = EditTextUtil.getTextString(smsEditText);
                        param.put("smsCode","smsCode"+smsCode);
                        String signature= Md5Util.md5(ParamSigner.getAsceCode(param));
                    // Sends the encrypted phone number and password, the plain SMS code and the
                    // signature.
                    requestRegister(phoneKey,passwordKey,smsCode,signature);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注册接口
     */
    private void requestRegister(String username,String password,String smsCode,String signature) {
        // On a true result the session is stored and the user moves on; otherwise the server
        // message is shown and the form stays for another try.
        ApiFactory.getInstance().register(username, password,smsCode,signature).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    LoginResponse loginResponse=response.body();
                    // A null body is only logged, and the screen stays as it is.
                    if(loginResponse==null){
                        LogUtils.e(LogUtils.netWatchTag
                                ,"响应空，接口异常");
                        return;
                    }
                    if(loginResponse.isResult()){
                        ToastUtils.showToast(RegisterActivity.this,"注册成功",Toast.LENGTH_SHORT);
                        LogUtils.e(TAG,"Result:"+loginResponse.isResult()+loginResponse.getUserId()+"////"+loginResponse.getMsisdn());
                        // Stores the plain typed phone number and the confirm-field password,
                        // which equals the password once emptyCheck has passed, together with the
                        // literal 1.
                        UserSession.getInstance().setLoginSuccess(loginResponse,1,phoneEditText.getText().toString(),confirmPasswordEditText.getText().toString());
                        // Posted before leaving, so subscribers can refresh user info.
                        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                        UserPrefs.setIsRegister(true);//已注册
                        // Registration continues to profile editing, and finishing removes the
                        // form from the back stack.
                        RegisterActivity.this.startActivity(new Intent(RegisterActivity.this,UserEditActivity.class));
                        RegisterActivity.this.finish();
                    }else {
                        ToastUtils.showToast(RegisterActivity.this,loginResponse.getErrorMessage(),Toast.LENGTH_SHORT);
                        LogUtils.e(TAG,"loginResponse"+loginResponse.getUserId()+"---"+loginResponse.getErrorMessage());
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    ToastUtils.showToast(RegisterActivity.this,getResources().getString(R.string.register_loda_failure),Toast.LENGTH_SHORT);
                }
            });


    }
    /**
     * 确认密码是否可见监听事件
     */
    public class ConfirmPasswordToggleListener implements XEditText.DrawableRightListener {

        /**
         * Each tap on the right-hand drawable switches between shown and masked text and swaps the
         * icon to match; the flag is flipped afterwards, so the next tap reverses it.
         */
        @Override
        public void onDrawableRightListener(View view) {
            if (!confirmPasswordVisible) {
                confirmPasswordEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.password_press, 0);
                confirmPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                confirmPasswordEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.password_normal, 0);
                confirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            confirmPasswordVisible = !confirmPasswordVisible;
        }
    }

    /**
     * 密码是否可见监听事件
     */
    public class PasswordToggleListener implements XEditText.DrawableRightListener {

        /**
         * Same toggle for the password field, tracked by passwordVisible.
         */
        @Override
        public void onDrawableRightListener(View view) {
            if (!passwordVisible) {
                passwordEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.password_press, 0);
                passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.password_normal, 0);
                passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            passwordVisible = !passwordVisible;
        }
    }

    /**
     * 倒计时重新获取验证码
     */
    Runnable countdownRunnable = new Runnable() {
        // Shows the current count and then decrements it: 60 is displayed and 59 is kept. The
        // runnable reposts itself each second while the count stays above 0. The run that displays
        // 1 leaves 0, so the label is replaced at once by the default text and the button is
        // enabled.
        @Override
        public void run() {
            sendCodeButton.setText(countdownSeconds--+countdownSuffix);
            if (countdownSeconds>0){
                handler.postDelayed(this,1000);
            }else {
                sendCodeButton.setText("获取验证码");
                sendCodeButton.setEnabled(true);
            }
        }
    };
    /**
     * 校验注册输入
     */
    public boolean emptyCheck(){
        // Checks run in a fixed order and stop at the first failure with a single toast. The order
        // is phone format, non-empty SMS field, both passwords by notPassWord (whose message asks
        // for 6-16 characters), equality, agreement ticked, then the SMS code against the server
        // code. The result is true only if all of them pass.
        boolean flag = false;
        if (!EditTextUtil.isPhoneNumberValid(EditTextUtil.getTextString(phoneEditText))){
            ToastUtils.showToast(this,"请输入正确的手机号",0);
        } else if (!EditTextUtil.notEmpty(smsEditText)){
            ToastUtils.showToast(this, "请输入验证码",0);
        } else if (!EditTextUtil.notPassWord(EditTextUtil.getTextString(passwordEditText))){
            ToastUtils.showToast(this,"请输入6-16个字符的密码",0);
        } else if (!EditTextUtil.notPassWord(EditTextUtil.getTextString(confirmPasswordEditText))){
            ToastUtils.showToast(this,"请输入6-16个字符的密码",0);
        } else if (!EditTextUtil.match(EditTextUtil.getTextString(passwordEditText), EditTextUtil.getTextString(confirmPasswordEditText))){
            ToastUtils.showToast(this,"两次输入的密码不一样",0);
        } else if (!agreementCheckBox.isChecked()){
            ToastUtils.showToast(this,"请同意协议",0);
        } else if (!EditTextUtil.match(EditTextUtil.getTextString(smsEditText),code)){
            ToastUtils.showToast(this,"验证码输入错误",0);
        }else{
            flag = true;
        }
        return flag;
    }

    /**
     * A touch that reaches the activity while a view has focus hides the soft keyboard and returns
     * the hide call's result instead of passing the event on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hide the keyboard if a view has focus
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Its message callback is empty; in this class the handler only schedules and cancels
     * countdownRunnable.
     */
    private class RegisterHandler extends WeakReferenceHandler<RegisterActivity>{

        public RegisterHandler(RegisterActivity activity) {
            super(activity);
        }

        @Override
        protected void onHandleMessage(RegisterActivity activity, Message msg) {

        }
    }

}
