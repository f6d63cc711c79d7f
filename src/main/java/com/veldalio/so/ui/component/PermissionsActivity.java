/*
 * Requests a set of Android runtime permissions for a calling activity and reports the outcome
 * through the activity result. The caller starts it with startActivityForResult, passing the
 * permissions and a notice text as extras. onResume then checks the permissions and either
 * finishes with RESULT_GRANTED or asks the system for them. A refusal sets RESULT_DENIED and shows
 * a dialog that offers the app settings screen or giving up. The isPermissionChecked flag skips
 * the check on one resume after a refusal, so a later return, such as from settings, checks again.
 */
package com.veldalio.so.ui.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.PermissionChecker;

/**
 * 运行时权限申请实现
 */

public class PermissionsActivity extends BaseActivity {

    /**
     * Request code for the system permission request; onRequestPermissionsResult only accepts this
     * value.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 0; // 权限请求码

    //  申请权限回调代码
    public static final int RESULT_GRANTED = 0; // 成功
    public static final int RESULT_DENIED = 1; // 失败

    /**
     * Key of the String[] extra that holds the permissions; onCreate refuses to run without it.
     */
    private static final String EXTRA_PERMISSION = "com.example.permission.extra_permission"; // 申请权限
    private static final String PACKAGE_SCHEME = "package:"; // 方案

    private static int mRequestCode;

    private PermissionChecker permissionChecker; // 检查权限
    /**
     * When true, the next onResume checks the permissions. After a refusal it is set to false, so
     * the next onResume only resets it instead of requesting again at once.
     */
    private boolean isPermissionChecked; // 标识回到页面时是否需要检查权限

    /**
     * 启动PermissionsActivity
     *
     * @param  activity
     * @param  notice 用户提示信息
     * @param  requestCode 申请权限回调
     * @param  permissions 权限数据列表
     **/
    public static void startActivityForResult(Activity activity, String notice, int requestCode, String... permissions) {
        mRequestCode = requestCode;
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSION, permissions); // 权限数据
        intent.putExtra("NOTICE", notice); //  提示信息
        // The caller's onActivityResult receives its own requestCode together with RESULT_GRANTED
        // or RESULT_DENIED.
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("PermissionActivity", "onCreate");
        // Fails fast when the activity is started without the permissions extra, for example by a
        // plain startActivity call.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSION)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        setContentView(R.layout.activity_permissions);
        permissionChecker = new PermissionChecker(this);
        isPermissionChecked = true; // 需要检查权限
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPermissionChecked) {
            String[] permissions = getPermissions();
            // lacksPermissions decides between asking the system and finishing at once when every
            // permission is already held.
            if (permissionChecker.lacksPermissions(permissions)) {
                requestPermissions(permissions); // 请求权限
            } else {
                finishWithResult();
            }
        } else { // 设置界面如果回到APP， 支持重新请求
            isPermissionChecked = true;
        }

    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSION); // 权限数据
    }

    private String getNotice() {
        return getIntent().getStringExtra("NOTICE"); // 权限数据 提示信息字符串
    }

    /**
     * 重新请求权限
     *
     * @param  permissions
     **/
    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
    }

    /**
     * 设置有权限，结束PermissionsActivity
     **/ 
    private void finishWithResult() {
        setResult(RESULT_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // A result for another request code is treated as a denial. An empty grantResults array
        // is also treated as a denial.
        if (requestCode == REQUEST_CODE_PERMISSIONS && allGranted(grantResults)) {
            isPermissionChecked = true;
            finishWithResult();
        } else {
            isPermissionChecked = false;
            // The result is set before the dialog is shown. It stays denied after a trip to
            // settings until a later check reaches finishWithResult.
            setResult(RESULT_DENIED);
            showMissingPermissionDialog();
        }
    }

    /**
     * 检查所有权限是否均已授予
     *
     * @param  grantResults
     * @return boolean 表示权限申请结果
     **/ 
    private boolean allGranted(@NonNull int[] grantResults) {
        // The result starts false for an empty array, so no results counts as not granted. Any
        // PERMISSION_DENIED entry also gives false; for example, [GRANTED, DENIED] returns false.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                granted = false;
                break;
            }
        }
        return granted;
    }

    /**
     * 没有权限，提示用户需要手动开启
     **/ 
    private void showMissingPermissionDialog() {
        LogUtils.i("PermissionAvtivity", "showMissingPermissionDialog");
        // The dialog is not cancelable, so back presses and outside touches do not dismiss it; the
        // user must choose settings or give up.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("帮助")
                .setMessage(getNotice())
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_DENIED);
                        finish();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
        // The buttons exist only after show(), so their colours are set afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * 启动应用的设置
     **/ 
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI carries this app's package name, so the settings screen opens this
        // app's details page.
        Uri uri = Uri.parse(PACKAGE_SCHEME + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

}
