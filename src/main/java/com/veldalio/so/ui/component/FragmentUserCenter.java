/*
 * Lets the logged-in user change their nickname and avatar, then sends both to the server. An
 * avatar comes from the gallery or the camera and goes through a crop request into the cache file
 * `file`. The crop result is turned into the multipart part `avatarPart` and previewed in place.
 * Save checks the nickname with isEmpty, then saveUserInfo signs the encoded user id and nickname
 * and calls modifyUserInfo, with the avatar part only if one was cropped. On success the session
 * is updated and persisted, an UpdateUserInfoEvent is posted and the hosting activity closes.
 */
package com.veldalio.so.ui.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.UserSession;
import com.veldalio.so.app.base.ImageLoader;
import com.veldalio.so.common.entity.Event.UpdateUserInfoEvent;
import com.veldalio.so.common.entity.user.ModifyUserInfoResponse;
import com.veldalio.so.net.api.ApiFactory;
import com.veldalio.so.ui.view.SelectPicPopupWindow;
import com.veldalio.so.utility.EditTextUtil;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.PermissionUtils;
import com.veldalio.so.utility.StorageUtils;
import com.veldalio.so.utility.ToastUtils;
import com.veldalio.so.utility.UriUtils;
import com.veldalio.so.utility.UserPrefs;
import com.veldalio.so.utility.ParamSigner;
import com.veldalio.so.utility.secure.CipherUtils;
import com.veldalio.so.utility.secure.JniUtil;
import com.veldalio.so.utility.secure.Md5Util;
import com.veldalio.so.utility.secure.SignatureUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentUserCenter extends UserBaseFragment{
    /**
     * Request codes that onActivityResult switches on; both the pick and the capture results lead
     * into a crop request, and the crop result prepares the upload.
     */
    private static final int REQUEST_PICK_PHOTO = 0;
    private static final int REQUEST_CAPTURE_PHOTO = 1;
    private static final int REQUEST_CROP_PHOTO = 2;

    EditText nicknameEdit;
    ImageView avatarView;
    ViewGroup nicknameLayout;
    ViewGroup avatarLayout;
    Button saveButton;
    TextView tipView;

    /**
     * Cache file named "user-avatar.jpg". The camera capture and both crop requests write into it,
     * and handleCropResult reads it back.
     */
    private File file;
    private SelectPicPopupWindow picPopupWindow;
    private String originalNickname;
    /**
     * Uri of `file` handed to the camera as EXTRA_OUTPUT; set once in onActivityCreated.
     */
    private Uri uri;
    /**
     * Stays null until a crop finishes; saveUserInfo sends the overload with an avatar only when
     * this is set.
     */
    private MultipartBody.Part avatarPart;
    private RequestBody avatarBody;
    /**
     * Maximum nickname length in characters, checked by isEmpty.
     */
    private int length = 13;
    /**
     * Captured in onCreateView. It is used for window dimming and, in the avatar-upload callback,
     * to finish the activity.
     */
    Activity mActivity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than at field initialisation because the cache path needs the attached
        // activity as its Context.
        file = new File(StorageUtils.getCachePath(getActivity()), "user-avatar.jpg");
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
            uri = Uri.fromFile(file);
        }else {
            uri = FileProvider.getUriForFile(SoAPP.getApp(),"com.veldalio.so",file);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_fragment_user_center, container, false);
        initViews(contentView);
        mActivity=getActivity();
        return contentView;
    }

    /**
     * originalNickname is read before the watcher is added and before initData. initData's setText
     * then fires the watcher with equal text, so Save stays disabled.
     */
    private void initViews(View view) {
        nicknameEdit = (EditText) view.findViewById(R.id.user_nickname);
        avatarView = (ImageView) view.findViewById(R.id.user_edit_avatar);
        nicknameLayout = (ViewGroup) view.findViewById(R.id.user_nickname_layout);
        avatarLayout = (ViewGroup) view.findViewById(R.id.user_avatar_layout);
        saveButton = (Button) view.findViewById(R.id.user_save);
        nicknameLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        // Save starts disabled. NicknameWatcher enables it when the text differs from
        // originalNickname, and prepareAvatarUpload enables it after a crop.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        originalNickname = UserSession.getInstance().getLoginResponse().getNickName();
        nicknameEdit.addTextChangedListener(new NicknameWatcher() {
        });
        initPopupWindow();
        initData();
    }


    /**
     * The popup's buttons route to popupClickListener, and dismissing it undoes the 0.4 dim
     * applied when it is shown.
     */
    private void initPopupWindow() {
        picPopupWindow = new SelectPicPopupWindow();
        picPopupWindow.setOnclick(popupClickListener);
        picPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        picPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        picPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Alpha and dimAmount get the same value with FLAG_DIM_BEHIND set: 0.4 while the picture popup
     * is open, 1 after it closes.
     */
    private void setWindowAlpha(float alpha){
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        lp.dimAmount = alpha;
        mActivity.getWindow().setAttributes(lp);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onClick(View v) {
        // The avatar row opens the popup anchored to the bottom of the window. Save only sends
        // when isEmpty returns true, which means the nickname is valid.
        switch (v.getId()){
            case R.id.user_avatar_layout:
                picPopupWindow.showAtLocation(saveButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                setWindowAlpha(0.4f);
                break;
            case R.id.user_save:
                if (isEmpty()) {
                    saveUserInfo();
                }
                break;
        }
    }

    /**
     * Builds the signed request from the session user id and the typed nickname, and picks the
     * overload by whether an avatar part is staged.
     */
    private void saveUserInfo() {
        String idStr = String.valueOf(UserSession.getInstance().getUserId());
        String nickname = nicknameEdit.getText().toString();
        try {
           // The nickname is URL-encoded as UTF-8 before both signing and sending, so the
           // signature covers the encoded text; if encoding throws, the raw text is used.
           nickname = URLEncoder.encode(nickname, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        JniUtil jniUtil = new JniUtil();
        // The key comes from the native helper, fed with the app's signing signature; an empty or
        // null key skips the request and shows a toast instead.
        String key=jniUtil.getUserKey( SignatureUtils.getSignature(getActivity()));
        if(!TextUtils.isEmpty(key)) {
            // This encoded id is the value both signed and sent as the userId part.
            String userId= CipherUtils.encode(idStr,key);
            // TreeMap keeps keys sorted, so ParamSigner always sees "nickName" before "userId".
            // Each value is prefixed with its own key, e.g. an encoded id "abc" is stored as
            // "userIdabc".
            TreeMap<String, String> mapParams = new TreeMap<>();
            mapParams.put("userId", "userId" + userId);
            mapParams.put("nickName", "nickName" + nickname);
            String asceCode = ParamSigner.getAsceCode(mapParams);
            // The MD5 of the assembled parameter string is sent as the sign part.
            String sign= Md5Util.md5(asceCode);
            if (avatarPart != null) {
                // Text parts are created with a null media type; the avatar goes as the prepared
                // multipart part.
                ApiFactory.getInstance().modifyUserInfo(
                        RequestBody.create(null, userId),
                        RequestBody.create(null, nickname),
                        avatarPart,
                        RequestBody.create(null, sign)).enqueue(new Callback<ModifyUserInfoResponse>() {
                    @Override
                    public void onResponse(Call<ModifyUserInfoResponse> call, Response<ModifyUserInfoResponse> response) {
                        // Retrofit gives a null body for non-2xx responses or an empty body, which
                        // is only logged.
                        ModifyUserInfoResponse modifyResponse = response.body();
                        if (modifyResponse == null) {
                            LogUtils.e(LogUtils.netWatchTag, "响应空，接口异常");
                        } else if (modifyResponse.isResult()) {
                            ToastUtils.showToast(getActivity(),"更新用户资料成功",Toast.LENGTH_SHORT);
                            // The session copies the server's returned avatar and nickname,
                            // persists them with updateLocalLoginResponse, then the event tells
                            // other screens to refresh.
                            UserSession.getInstance().getLoginResponse().setAvatar(modifyResponse.getAvatar());
                            UserSession.getInstance().getLoginResponse().setNickName(modifyResponse.getNickName());
                            UserSession.getInstance().updateLocalLoginResponse();
                            EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                            // Reloads the fields from the updated session, clears the registration
                            // flag and closes the hosting activity.
                            initData();
                            //注册完修改资料完成后关闭
                            UserPrefs.setIsRegister(false);
                            mActivity.finish();
                        } else {
                            ToastUtils.showToast(getActivity(),"更新失败: " + modifyResponse.getMessage(),Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(Call<ModifyUserInfoResponse> call, Throwable t) {
                        // Uses the application context, which stays valid even if the fragment is
                        // no longer attached when the call fails.
                        ToastUtils.showToast(SoAPP.getApp(),SoAPP.getApp().getString(R.string.register_loda_failure),Toast.LENGTH_SHORT);
                    }
                });
            } else {
                // Same flow as above without an avatar part. Here the activity is fetched again
                // and null-checked, since the fragment may be detached when the callback runs.
                ApiFactory.getInstance().modifyUserInfo(
                        RequestBody.create(null, userId),
                        RequestBody.create(null, nickname),
                        RequestBody.create(null, sign)).enqueue(new Callback<ModifyUserInfoResponse>() {
                    @Override
                    public void onResponse(Call<ModifyUserInfoResponse> call, Response<ModifyUserInfoResponse> response) {
                        ModifyUserInfoResponse modifyResponse = response.body();
                        if (modifyResponse == null) {
                            LogUtils.e(LogUtils.netWatchTag, "响应空，接口异常");
                        } else if (modifyResponse.isResult()) {
                            ToastUtils.showToast(getActivity(),"更新用户资料成功",Toast.LENGTH_SHORT);
                            UserSession.getInstance().getLoginResponse().setAvatar(modifyResponse.getAvatar());
                            UserSession.getInstance().getLoginResponse().setNickName(modifyResponse.getNickName());
                            UserSession.getInstance().updateLocalLoginResponse();
                            EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                            initData();
                            UserPrefs.setIsRegister(false);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            ToastUtils.showToast(getActivity(),"更新失败: " + modifyResponse.getMessage(),Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(Call<ModifyUserInfoResponse> call, Throwable t) {
                        ToastUtils.showToast(SoAPP.getApp(),SoAPP.getApp().getString(R.string.register_loda_failure),Toast.LENGTH_SHORT);
                    }
                });
            }
        }else{
            // Reached when the native key is empty; no request is sent.
            ToastUtils.showToast(getActivity(),"包签名错误",Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        nicknameEdit.setText(UserSession.getInstance().getLoginResponse().getNickName());
        nicknameEdit.setSelection(nicknameEdit.getText().length());
        loadAvatar();
    }

    private void loadAvatar() {
        // A null avatar in the session shows a toast instead of loading an image.
        if(UserSession.getInstance().getLoginResponse().getAvatar() !=null) {
            ImageLoader.with(getActivity())
                    .load(UserSession.getInstance().getLoginResponse().getAvatar())
                    .placeholder(R.mipmap.user_avatar_bg)
                    .error(R.mipmap.user_avatar_bg)
                    .circleCrop()
                    .into(avatarView);
        }else{
            ToastUtils.showToast(getActivity(),"服务器提示异常",Toast.LENGTH_SHORT);
        }
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    public void uploadAvatarFromPhotoRequest() {
        // The camera writes the full image to `uri`; the read grant lets the camera app use that
        // uri.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick, capture or crop leaves avatarPart as it
        // was.
        if (resultCode == android.app.Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK_PHOTO && data != null) {
                Uri uri;
                // Below N the gallery uri is resolved to a path through UriUtils and rebuilt as a
                // file uri. On N and later the returned content uri is passed on unchanged, and
                // only that one can be null.
                if (Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
                    uri = Uri.parse("file:///" + UriUtils.getPath(getActivity(), data.getData()));
                }else{
                    uri = data.getData();
                }
                if (uri != null) {
                    cropImageUri(uri);
                } else {
                    ToastUtils.showToast(getActivity(),"没有得到相册图片",Toast.LENGTH_SHORT);
                }
            } else if (requestCode == REQUEST_CAPTURE_PHOTO) {
                // A capture result carries no data; the image is already at the field `uri` given
                // as EXTRA_OUTPUT.
                startPhotoZoom(this.uri);
            } else if (requestCode == REQUEST_CROP_PHOTO) {
                handleCropResult();
            }
        }
    }

    /**
     * Asks a crop activity for a 1:1 crop scaled to 100x100 px, written as JPEG into `file`.
     */
    public void cropImageUri(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", "JPEG");
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * The same crop for the camera output, with a read grant added because the source may be a
     * content uri.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // crop为true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", "JPEG");
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * The crop writes into `file`, so its path is what gets uploaded and previewed.
     */
    private void handleCropResult() {
        prepareAvatarUpload(file.getPath());
    }

    /**
     * The request body is built from the field `file`; the file returned by
     * StorageUtils.getSmallBitmap supplies only the part's filename.
     */
    private void prepareAvatarUpload(String filePath) {
        File file = StorageUtils.getSmallBitmap(getActivity(), filePath);
        avatarBody = RequestBody.create(MediaType.parse("image/*"), this.file);
        String name = file.getName();
        // File.getName never contains '/', so lastIndexOf returns -1 and substring starts at 0.
        // For example, "user-avatar.jpg" stays "user-avatar.jpg". The part is sent under the form
        // name "portrait".
        avatarPart = MultipartBody.Part.createFormData(
                "portrait", name.substring(name.lastIndexOf("/") + 1, name.length()), avatarBody);
        ImageLoader.with(getActivity())
                .load(filePath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .circleCrop()
                .into(avatarView);
        // A staged avatar alone enables Save, even with an unchanged nickname.
        saveButton.setEnabled(true);
    }

    /**
     * Returns true only when the nickname is non-empty and at most `length` (13) characters long;
     * otherwise it shows a toast and returns false. For example, a 14-character name fails the
     * second check.
     */
    public boolean isEmpty() {
        if(!EditTextUtil.notEmptyText(nicknameEdit)){
            ToastUtils.showToast(getActivity(),"用户名不能位空",Toast.LENGTH_SHORT);
            return false;
        }else if (nicknameEdit.getText().toString().length()>length){
            ToastUtils.showToast(getActivity(),"昵称不超过13位",Toast.LENGTH_SHORT);
            return false;
        }else{
            return true;
        }

    }

    class NicknameWatcher implements TextWatcher{
        CharSequence lastText;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s;
            LogUtils.e("TAG","S-------"+s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Compares against the nickname loaded at view creation. Typing back to it disables
            // Save, even if an avatar crop had enabled it.
            if (!nicknameEdit.getText().toString().equals(originalNickname)) {
                saveButton.setEnabled(true);
            } else {
                saveButton.setEnabled(false);
            }
        }
    }

    private View.OnClickListener popupClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Dismissing first restores the window alpha through the dismiss listener before
            // another screen opens.
            picPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.register_take_photo:
                    //打开图库
                    pickImageFromGallery();
                    break;
                case R.id.register_set_camera:
                    // 拍照
                    if (PermissionUtils.hasCameraPermission(getActivity())) {
                        uploadAvatarFromPhotoRequest();
                    }
                    break;
                case R.id.register_set_cancle:
                    //取消
                    picPopupWindow.dismiss();
                    break;
            }
        }
    };
}
