/*
 * Drives a password-reset screen built from the registration layout: the user requests an SMS code
 * for a phone number, then submits that code with a new password typed twice. Text watchers keep
 * the send-code and save buttons enabled only while their inputs are complete, and a runnable
 * posted on a Handler counts down before another code can be requested. Both requests put
 * key-prefixed values in a TreeMap, pass it to ParamSigner and hash the result with Md5Util to
 * form the sign. Number and password are encoded with a key that JniUtil derives from the app
 * signature. A successful reset stores the login details in UserPrefs and opens LoginActivity.
 */
package com.veldalio.so.ui.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.common.entity.user.FindPasswordResponse;
import com.veldalio.so.common.entity.user.RegisterSmsCodeResponse;
import com.veldalio.so.net.api.ApiFactory;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.ui.view.XEditText;
import com.veldalio.so.utility.DisplayUtils;
import com.veldalio.so.utility.EditTextUtil;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.ParamSigner;
import com.veldalio.so.utility.ToastUtils;
import com.veldalio.so.utility.UserPrefs;
import com.veldalio.so.utility.secure.CipherUtils;
import com.veldalio.so.utility.secure.JniUtil;
import com.veldalio.so.utility.secure.Md5Util;
import com.veldalio.so.utility.secure.SignatureUtils;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener; onClick dispatches by view id between the send-code button and
 * the save button.
 */
public class FragmentFindPassword extends Fragment implements View.OnClickListener {
    private static final String TAG = "FragmentFindPassword";

    /**
     * Appended to the remaining seconds, so the send button reads the number of seconds followed
     * by this suffix while the countdown runs.
     */
    private static final String resendLabelSuffix = "s后重新发送";
    /**
     * Seconds left before another code may be requested; reset to 60 on each send and decremented
     * once per tick by countdownRunnable.
     */
    private int countdownSeconds = 60;
    /**
     * Expected phone length; it gates masking of the prefilled number and enabling of the send
     * button.
     */
    private int phoneLength = 11;

    private Context mContext;
    private Button saveButton;
    private Button sendSmsButton;
    private EditText phoneField;
    private EditText smsCodeField;
    private XEditText passwordField;
    private XEditText confirmPasswordField;
    private boolean confirmPasswordVisible = false;
    private boolean passwordVisible = false;
    /**
     * Unmasked number from the launching intent; onClick sends this instead of the field text
     * whenever the field shows the masked form.
     */
    private String username;
    private String code;
    /**
     * Number actually sent, chosen again on every click and reused by the reset success path as
     * the saved user name.
     */
    private String phoneNumber;
    String maskedPhone;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the registration layout; initViews hides one section of it and relabels the rest
        // for resetting.
        View v = inflater.inflate(R.layout.activity_register, null);
        mContext = getActivity();
        initActionBar(v);
        initViews(v);
        return v;
    }
    private void initViews(View v) {
        phoneField = (EditText) v.findViewById(R.id.register_phone);
        smsCodeField = (EditText) v.findViewById(R.id.register_sms);
        sendSmsButton = (Button) v.findViewById(R.id.register_btn);
        passwordField = (XEditText) v.findViewById(R.id.register_password);
        confirmPasswordField = (XEditText) v.findViewById(R.id.register_confirm_password);
        saveButton = (Button) v.findViewById(R.id.register_next);

        v.findViewById(R.id.register_rl).setVisibility(View.GONE);
        sendSmsButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        saveButton.setText("保存");
        passwordField.setHint("重置密码，长度为6至16个字符");
        confirmPasswordField.setHint("再次确认密码");
        // Save stays disabled until RequiredFieldsWatcher sees all four fields filled.
        saveButton.setEnabled(false);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(DisplayUtils.Dp2Px(mContext, 10.0F), DisplayUtils.Dp2Px(mContext, 230.0F), DisplayUtils.Dp2Px(mContext, 10.0F), 0);
        saveButton.setLayoutParams(lp);
        LogUtils.e("SP", "----" + DisplayUtils.Px2Dp(mContext, 16.0F));
        passwordField.setOnRightListener(new PasswordVisibilityToggle());
        confirmPasswordField.setOnRightListener(new ConfirmPasswordVisibilityToggle());
        phoneField.addTextChangedListener(new RequiredFieldsWatcher());
        passwordField.addTextChangedListener(new RequiredFieldsWatcher());
        confirmPasswordField.addTextChangedListener(new RequiredFieldsWatcher());
        smsCodeField.addTextChangedListener(new RequiredFieldsWatcher());

        // The launching intent carries the known user name; if it is empty or null the send button
        // stays disabled until the user types an 11-digit number.
        username = getActivity().getIntent().getExtras().getString("username");
        UserPrefs.setUserName(username);
        if (username == null || username.equals("")) {
            sendSmsButton.setBackgroundResource(R.drawable.register_button_normal);
            sendSmsButton.setEnabled(false);
        } else {
            if (username.length() == phoneLength) {
                // Example: "12345678901" becomes "123" + "****" + "8901"; the asterisks later tell
                // onClick to use username rather than the field text.
                maskedPhone = username.substring(0, 3) + "****" + username.substring(7, phoneLength);
                phoneField.setText(maskedPhone);
                LogUtils.e("fragment", "====" + username + "*****" + maskedPhone.length());
            }
            sendSmsButton.setBackgroundResource(R.mipmap.register_button_small);
            sendSmsButton.setEnabled(true);
        }
        phoneField.setTextColor(Color.parseColor("#000000"));

        // Added after the prefill, so setting the masked text does not trigger it; any later edit
        // that leaves a length other than 11 disables sending and code entry, cancels a running
        // countdown and restores the button label.
        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (EditTextUtil.getTextLength(phoneField) == phoneLength
                        && EditTextUtil.getTextString(phoneField) != null) {
                    sendSmsButton.setEnabled(true);
                    sendSmsButton.setBackgroundResource(R.mipmap.register_button_small);
                    smsCodeField.setEnabled(true);
                } else {
                    sendSmsButton.setEnabled(false);
                    sendSmsButton.setBackgroundResource(R.drawable.register_button_normal);
                    smsCodeField.setEnabled(false);
                    handler.removeCallbacks(countdownRunnable);
                    sendSmsButton.setText("获取验证码");
                }
            }
        });
        // Registered only on the confirmation field, so mismatch warnings appear while the
        // confirmation is typed.
        confirmPasswordField.addTextChangedListener(new PasswordMatchWatcher());

    }

    @Override
    public void onClick(View v) {

        // The masked prefill contains asterisks, so the real number comes from username; any other
        // text is sent exactly as typed.
        if (EditTextUtil.getTextString(phoneField).contains("*")) {
            phoneNumber = username;
        } else {
            phoneNumber = EditTextUtil.getTextString(phoneField);
        }
        switch (v.getId()) {
            case R.id.register_btn: {
                if (!EditTextUtil.isPhoneNumberValid(phoneNumber) || phoneNumber == null) {
                    ToastUtils.showToast(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT);
                    // An invalid number aborts the send with a toast and a horizontal shake of the
                    // phone field.
                    TranslateAnimation shakeAnimation = new TranslateAnimation(2.0F, 20.0F, 2.0F, 2.0F);
                    phoneField.startAnimation(shakeAnimation);
                    shakeAnimation.setDuration(1000);
                    CycleInterpolator interpolator = new CycleInterpolator(5);
                    shakeAnimation.setInterpolator(interpolator);
                    return;
                }
                // Disabled before the request so repeated taps cannot send again; every path
                // except success re-enables it, and on success the countdown does so when it ends.
                sendSmsButton.setEnabled(false);
                countdownSeconds = 60;
                String type = "0";
                // TreeMap orders entries by key, so "mobileNumber" precedes "type" regardless of
                // insertion order; each value carries its key as a prefix before ParamSigner turns
                // the map into the content that is hashed.
                Map<String, String> paramMap = new TreeMap<String, String>();
                String signature = SignatureUtils.getSignature(getActivity());
                // 获取默认sskey
                JniUtil jniUtil = new JniUtil();
                String sskey = jniUtil.getUserKey(signature);

                // The same encoded number is both placed in the signed map and sent, so the
                // request and its sign match.
                String mobileNumber = CipherUtils.encode(phoneNumber, sskey);
                paramMap.put("mobileNumber", "mobileNumber" + mobileNumber);
                paramMap.put("type", "type" + type);

                String content = ParamSigner.getAsceCode(paramMap);
                String sign = Md5Util.md5(content);
                LogUtils.e(TAG, "numberSign----" + sign);

                ApiFactory.getInstance().smsCode(mobileNumber, sign, type).enqueue(new Callback<RegisterSmsCodeResponse>() {
                    @Override
                    public void onResponse(Call<RegisterSmsCodeResponse> call, Response<RegisterSmsCodeResponse> response) {

                        RegisterSmsCodeResponse registerSmsCodeResponse = response.body();
                        if (registerSmsCodeResponse == null) {
                            LogUtils.e(LogUtils.netWatchTag, "响应空，接口异常");
                            sendSmsButton.setEnabled(true);
                        } else {
                            if (registerSmsCodeResponse.isResult()) {
                                // Starts the countdown one second later; countdownRunnable then
                                // reposts itself every second.
                                handler.postDelayed(countdownRunnable, 1000);
                                LogUtils.e(TAG, "registerSmsCodeResponse" + registerSmsCodeResponse.getMessage());

                                ToastUtils.showToast(getActivity(), "验证码已发送", Toast.LENGTH_SHORT);
                            } else {
                                sendSmsButton.setEnabled(true);
                                ToastUtils.showToast(mContext, registerSmsCodeResponse.getMessage(), Toast.LENGTH_SHORT);

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterSmsCodeResponse> call, Throwable t) {
                        sendSmsButton.setEnabled(true);
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.register_loda_failure), Toast.LENGTH_SHORT);
                    }
                });
                break;
            }
            case R.id.register_next: {
                String pwd = EditTextUtil.getTextString(passwordField);
                code = EditTextUtil.getTextString(smsCodeField);
                // emptyCheck shows its own toast for the first failing rule, so nothing is sent
                // unless all rules pass.
                if (emptyCheck()) {
                    Map<String, String> paramMap = new TreeMap<String, String>();

                    String signature = SignatureUtils.getSignature(getActivity());
                    // 获取默认sskey
                    JniUtil jniUtil = new JniUtil();
                    String sskey = jniUtil.getUserKey(signature);
                    String password = CipherUtils.encode(pwd, sskey);
                    // Sorted keys here are mobileNumber, password, smsCode; number and password
                    // are encoded with sskey while the code goes in as typed.
                    paramMap.put("password", "password" + password);
                    String mobileNumberPwd = CipherUtils.encode(phoneNumber, sskey);
                    paramMap.put("mobileNumber", "mobileNumber" + mobileNumberPwd);
                    paramMap.put("smsCode", "smsCode" + code);
                    String content = ParamSigner.getAsceCode(paramMap);
                    String sign = Md5Util.md5(content);
                    submitResetPassword(mobileNumberPwd, password, code, sign);
                }
                break;
            }
            default:
                break;
        }
    }

    /******************************************************
     * 提交重置密码
     ********************************************************/
    private void submitResetPassword(String mobileNumberpwd, final String pwd, String smsCode, String sign) {
        // Sends the encoded number and password, the plain code and the sign; pwd arrives already
        // encoded, and that encoded value is what the success branch stores.
        ApiFactory.getInstance().findpd(mobileNumberpwd, pwd, smsCode, sign).enqueue(new Callback<FindPasswordResponse>() {
            @Override
            public void onResponse(Call<FindPasswordResponse> call, Response<FindPasswordResponse> response) {
                FindPasswordResponse findPasswordResponse = response.body();

                if (findPasswordResponse == null) {
                    LogUtils.e(LogUtils.netWatchTag, "响应空，接口异常");
                } else {
                    if (response != null && findPasswordResponse.isResult()) {
                        ToastUtils.showToast(mContext, "修改成功", Toast.LENGTH_SHORT);
                        // On success the remember-password flag is cleared, the saved user name
                        // becomes the reset number, the user type is set to 1 and the saved
                        // password becomes the encoded value, before LoginActivity opens.
                        UserPrefs.setIsSavePassword(false);
                        UserPrefs.setUserName(phoneNumber);
                        UserPrefs.setUserType(1);
                        UserPrefs.setUserPassword(pwd);
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        ToastUtils.showToast(mContext, findPasswordResponse.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(Call<FindPasswordResponse> call, Throwable t) {
                ToastUtils.showToast(mContext, getResources().getString(R.string.register_loda_failure), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Checks in order the number, the code, each password's length and the match, toasting only
     * the first failure; returns true only when all pass, and relies on onClick having set
     * phoneNumber first.
     */
    private boolean emptyCheck() {
        boolean isComplete = true;
        if (!EditTextUtil.isPhoneNumberValid(phoneNumber)) {
            isComplete = false;
            ToastUtils.showToast(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT);
        } else if (!EditTextUtil.notEmpty(smsCodeField)) {
            isComplete = false;
            ToastUtils.showToast(mContext, "请输入验证码", Toast.LENGTH_SHORT);
        } else if (!EditTextUtil.notPassWord(EditTextUtil.getTextString(passwordField))) {
            isComplete = false;
            ToastUtils.showToast(mContext, "请输入6-16个字符的密码", Toast.LENGTH_SHORT);
        } else if (!EditTextUtil.notPassWord(EditTextUtil.getTextString(confirmPasswordField))) {
            isComplete = false;
            ToastUtils.showToast(mContext, "请输入6-16个字符的密码", Toast.LENGTH_SHORT);

        } else if (!EditTextUtil.match(EditTextUtil.getTextString(passwordField), EditTextUtil.getTextString(confirmPasswordField))) {
            isComplete = false;
            ToastUtils.showToast(mContext, "两次输入的密码不一样", Toast.LENGTH_SHORT);
        }
        return isComplete;
    }

    /**
     * Tied to the looper of the thread that constructs the fragment; used to schedule
     * countdownRunnable and, from the phone watcher, to cancel it.
     */
    Handler handler = new Handler();
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows the current value, then decrements it: starting at 60 the labels run from 60
            // downward, and on the tick that shows 1 the count reaches 0, so that same tick
            // restores the label and re-enables the button.
            sendSmsButton.setText(countdownSeconds-- + resendLabelSuffix);
            if (countdownSeconds > 0) {
                handler.postDelayed(this, 1000);
            } else {
                sendSmsButton.setText("获取验证码");
                sendSmsButton.setEnabled(true);
            }
        }
    };

    /**
     * Sets the title and back image; the back button finishes the hosting activity rather than
     * just this fragment.
     */
    private void initActionBar(View v) {
        CustomActionBar actionBar = ((CustomActionBar) v
                .findViewById(R.id.actionbar));
        actionBar.setTitleView("重置密码");
        actionBar.setLeftViewImg(R.mipmap.back);
        actionBar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                getActivity().finish();
            }

        });
    }

    /**
     * Each tap on the right drawable swaps the icon and input type, then flips passwordVisible, so
     * the two branches alternate.
     */
    private class PasswordVisibilityToggle implements XEditText.DrawableRightListener {

        @Override
        public void onDrawableRightListener(View rightLayout) {
            if (!passwordVisible) {
                passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.password_press, 0);
                passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.password_normal, 0);
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            passwordVisible = !passwordVisible;
        }
    }

    /**
     * Same alternation for the confirmation field, with its own flag so the two fields toggle
     * independently.
     */
    private class ConfirmPasswordVisibilityToggle implements XEditText.DrawableRightListener {

        @Override
        public void onDrawableRightListener(View rightLayout) {
            if (!confirmPasswordVisible) {
                confirmPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.password_press, 0);
                confirmPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                confirmPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.password_normal, 0);
                confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            confirmPasswordVisible = !confirmPasswordVisible;
        }
    }

    /**
     * One instance is attached to each of the four fields; any edit re-checks all of them and
     * enables save only when none is empty.
     */
    private class RequiredFieldsWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (EditTextUtil.notEmptyText(smsCodeField) && EditTextUtil.notEmptyText(passwordField)
                    && EditTextUtil.notEmptyText(confirmPasswordField)
                && EditTextUtil.notEmptyText(phoneField)
                    ) {
                saveButton.setEnabled(true);
            } else {
                saveButton.setEnabled(false);
            }
        }
    }

    private class PasswordMatchWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Compares only once the confirmation is at least as long as the password: with a
            // 6-character password, typing the sixth confirmation character triggers the check,
            // and every later keystroke repeats it, toasting on each mismatch.
            if (EditTextUtil.getTextLength(confirmPasswordField) > EditTextUtil.getTextLength(passwordField) - 1) {
                if (!EditTextUtil.match(EditTextUtil.getTextString(passwordField)
                    , EditTextUtil.getTextString(confirmPasswordField))
                        ) {
                    ToastUtils.showToast(mContext, "两次输入的密码不一样", Toast.LENGTH_SHORT);

                }
            }
        }
    }
}
