/*
 * Lets a newly registered user pick an avatar and a nickname and send them to the server. Tapping
 * the photo area opens a popup and dims the window. Choosing the camera or the album writes an
 * image into one fixed cache file, which is then cropped in place to a 100×100 square. When the
 * crop returns, the file is shrunk, kept in fileToSend and shown as a round preview. The save
 * button signs the user id and nickname and passes them with fileToSend to NetworkService,
 * reporting the outcome by toast.
 */
package com.veldalio.so.ui.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.veldalio.so.R;
import com.veldalio.so.app.UserRegisterManager;
import com.veldalio.so.app.UserSession;
import com.veldalio.so.common.entity.user.ModifyUserInfoResponse;
import com.veldalio.so.net.imagemanage.ImageCacheManager;
import com.veldalio.so.net.request.NetworkService;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.ui.view.SelectPicPopupWindow;
import com.veldalio.so.utility.IoUtils;
import com.veldalio.so.utility.StorageUtils;
import com.veldalio.so.utility.ParamSigner;
import com.veldalio.so.utility.ToastUtils;
import com.veldalio.so.utility.secure.CipherUtils;
import com.veldalio.so.utility.secure.JniUtil;
import com.veldalio.so.utility.secure.Md5Util;
import com.veldalio.so.utility.secure.SignatureUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class RegisterUserActivity extends Activity implements View.OnClickListener {
    //启动相机
    private static final int REQUEST_TAKE_CAMERA = 1;
    //截取照片的裁剪结果
    private static final int REQUEST_CODE_CROUP_PHOTO = 2;
    /**
     * File URI of file. The camera and the crop both write to it, so each step overwrites the same
     * image.
     */
    private Uri uri;
    private File file;
    private static final float NORMAL_ALPHA = 1f;
    private static final int REQUEST_CODE_ALBUM = 3;
    private static final float CHANGE_ALPHA = 0.4f;
    private ImageView mImageView;// 头像
    private EditText mEditUserName;// 用户名
    private Button mSaveButton;//保存按钮
    private static final String TAG = "RegisterUserActivity";
    /**
     * Set only after a crop result is processed. Until then it is null, and saveUserInfo sends it
     * as null.
     */
    private TypedFile fileToSend;
    private SelectPicPopupWindow popupWindown;
    private RelativeLayout rl;
    private TextView tvName;
    EditText editText;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info);
        // The path is fixed, so a new camera shot or album pick replaces the previous image rather
        // than adding files.
        file = new File(StorageUtils.getCachePath(this), "register-photos.jpg");
        uri = Uri.fromFile(file);
        initView();
        initTitleBar();

    }


    private void initView() {
        rl = (RelativeLayout) findViewById(R.id.register_photo_click);
        mImageView = (ImageView) findViewById(R.id.register_set_photo);
        mEditUserName = (EditText) findViewById(R.id.register_edit_user);
        mSaveButton = (Button) findViewById(R.id.register_save_user);
        tvName = (TextView) findViewById(R.id.tv_photo_name);
        rl.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);

    }

    /**
     * A fresh popup is built on every tap. Its dismiss listener restores full window opacity,
     * undoing the dimming applied when it is shown.
     */
    private void initPopuWindow() {

        popupWindown = new SelectPicPopupWindow();
        popupWindown.setOnclick(itemsOnclickListener);
        popupWindown.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setParams(NORMAL_ALPHA);
            }
        });
    }


    private View.OnClickListener itemsOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissing first fires onDismiss, so opacity is back to normal before the camera or
            // picker starts.
            popupWindown.dismiss();
            switch (v.getId()) {
                case R.id.register_set_camera:
                    startSetCamera();
                    break;
                case R.id.register_take_photo:
                    takeSetPhotos();
                    break;
                case R.id.register_set_cancle:
                    popupWindown.dismiss();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 从相册选取图片
     */
    private void takeSetPhotos() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // The action set here replaces ACTION_PICK from the constructor, so the intent sent is
        // GET_CONTENT filtered to images. The result arrives under REQUEST_CODE_ALBUM.
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(photoPickerIntent, REQUEST_CODE_ALBUM);
    }

    /**
     * 启动系统相机
     */
    private void startSetCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera saves the full image into file and returns no bitmap. That
        // is why the camera result case ignores data and crops uri directly.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("orientation", 0);
        startActivityForResult(intent, REQUEST_TAKE_CAMERA);
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is ignored, leaving the current preview and fileToSend
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_CAMERA:
                    startPhotoZoom(uri);
                    break;

                // The crop wrote its output back to uri, so file now holds the square image.
                case REQUEST_CODE_CROUP_PHOTO:
                    uploadAvatarFromPhoto();

                    break;

                case REQUEST_CODE_ALBUM:
                    // The picked image is copied into the cache file, then cropped in place like a
                    // camera shot.
                    if (data != null && data.getData() != null && copyToCacheFile(data.getData())) {
                        startPhotoZoom(uri);
                    }
                    break;
            }
        }
    }

    private void uploadAvatarFromPhoto() {
        compressAndUploadAvatar(file.getPath());
    }

    /**
     * Streams the picked content into file through an 8192-byte buffer. Returns false when the
     * resolver gives no stream or when a read or write throws; a missing source raises
     * FileNotFoundException, which is an IOException. Both streams are closed in every case.
     */
    private boolean copyToCacheFile(Uri source) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(source);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return false;
        } finally {
            IoUtils.close(in, out);
        }
    }

    // 压缩头像后保存为文件
    private void compressAndUploadAvatar(String path) {
        // Nothing is sent here: the reduced file from StorageUtils is only wrapped for the later
        // save request and shown as a round preview.
        Log.i("TAG", "file src-->" + path);
        final File cover = StorageUtils.getSmallBitmap(this, path);
        // TypedFile pairs the file with the MIME type string that NetworkService sends along with
        // it.
        fileToSend = new TypedFile("image", cover);
        Log.e("TAG", fileToSend.toString() + "---------------------------------");

        /**
         * 把图片读取为bitmap,之后向你的图片设置bitmap
         */

        Bitmap bitmap = BitmapFactory.decodeFile(cover.getPath());
        mImageView.setImageBitmap(StorageUtils.toRoundBitmap(bitmap));

        // INVISIBLE hides the placeholder label once an avatar shows but keeps its layout space,
        // so nothing shifts.
        tvName.setVisibility(View.INVISIBLE);

    }

    /**
     * Fills the nickname and avatar from the registration response held by UserRegisterManager.
     */
    private void setImageView() {
        mEditUserName.setText(UserRegisterManager.getInstance().getRegisterResponse().getNickName());
        updateAvatarShow();

    }

    /**
     * 更换头像
     */
    private void updateAvatarShow() {
        ImageCacheManager mImageCacheManager = new ImageCacheManager(this);
        // Requests the stored avatar URL scaled to at most 100×100. Volley may call onResponse
        // first with a null bitmap while the request is pending, hence the null check.
        mImageCacheManager.loadImageWithMemory(UserRegisterManager.getInstance().getRegisterResponse().getAvatar(), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    Bitmap circleBitmap = StorageUtils.toRoundBitmap(response.getBitmap());

                    mImageView.setImageBitmap(circleBitmap);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.toString() + "---------------");
            }
        }, 100, 100);
    }


    /**
     * 剪切图片
     */
    private void startPhotoZoom(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Crop settings are a 1:1 aspect and a 100×100 JPEG, with EXTRA_OUTPUT equal to the input
        // uri, so the crop replaces the source image in file.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        Log.e("TAG", uri + "------------------");
        startActivityForResult(intent, REQUEST_CODE_CROUP_PHOTO);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_photo_click:
                initPopuWindow();
                // The popup is anchored to the bottom centre of the root layout, and then the
                // window is dimmed to 0.4.
                popupWindown.showAtLocation((View) this.findViewById(R.id.register_set_user), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                setParams(CHANGE_ALPHA);
                break;
            case R.id.register_save_user:
                // Sends the name exactly as typed, with the avatar file if one was cropped in this
                // session.
                String setName = mEditUserName.getText().toString();
                saveUserInfo(setName, fileToSend);
                break;
        }
    }

    /**
     * 保存用户信息到服务器
     *
     * @param setName
     * @param typeToSend
     */
    private void saveUserInfo(String setName, TypedFile typeToSend) {
        // Builds the request key: the native key derived from the app signature encrypts the user
        // id. If no key comes back, nothing is sent and no message appears.
        String id = String.valueOf(UserSession.getInstance().getUserId());
        JniUtil jniUtil = new JniUtil();
        String sign = SignatureUtils.getSignature(getApplicationContext());
        String UserKey = jniUtil.getUserKey(sign);
        if (!TextUtils.isEmpty(UserKey)) {
            String userKey = CipherUtils.encode(id, UserKey);

            Log.e(TAG, "UserKey" + userKey);
            // TreeMap orders entries by key, so nickName comes before userId. Each value carries
            // its key name as a prefix, e.g. nickname "abc" becomes "nickNameabc". The MD5 of
            // ParamSigner's result is sent as sendKey.
            Map<String, String> params = new TreeMap<>();
            params.put("userId", "userId" + userKey);
            params.put("nickName", "nickName" + setName);
            String sendKey = Md5Util.md5(ParamSigner.getAsceCode(params));
            Log.e(TAG, "KEY" + sendKey);
            NetworkService.getInstance().modifyUserInfo(userKey, setName, typeToSend, sendKey, new Callback<ModifyUserInfoResponse>() {
                @Override
                public void success(ModifyUserInfoResponse respond, Response response) {
                    // Both branches log the server message. The toast says saved or failed
                    // depending on isResult.
                    if (response != null && respond.isResult()) {
                        ToastUtils.showToast(RegisterUserActivity.this, "保存成功", Toast.LENGTH_SHORT);
                        Log.e(TAG, respond.getMessage());
                    } else {
                        ToastUtils.showToast(RegisterUserActivity.this, "保存失败", Toast.LENGTH_SHORT);
                        Log.e(TAG, respond.getMessage());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Any RetrofitError, including network and HTTP failures, shows a
                    // network-error toast.
                    ToastUtils.showToast(RegisterUserActivity.this, "网络异常", Toast.LENGTH_SHORT);
                }
            });

        }
    }

    /**
     * 设置背景灰色
     *
     * @param f
     */
    private void setParams(float f) {
        // Sets both the window alpha and the dim amount to f: 0.4 while the popup is open, 1 after
        // it closes. FLAG_DIM_BEHIND is added on each call so that dimAmount has an effect.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = f;
        params.dimAmount = f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 头部标题
     */
    private void initTitleBar() {
        // Shows the title and a right-hand text label; every callback is left empty.
        CustomActionBar actionBar = (CustomActionBar) findViewById(R.id.actionbar);
        actionBar.setRightTV("跳过");
        actionBar.setTitleView("设置个人信息");
        actionBar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
            }

            @Override
            public void rightTVClick() {
            }

            @Override
            public void rightImgClick() {

            }

            @Override
            public void openNewsClick() {

            }
        });

    }
}
