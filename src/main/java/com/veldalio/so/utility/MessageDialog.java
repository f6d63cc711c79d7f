/*
 * Shows an alert with a title, the given message and two buttons as soon as it is constructed. No
 * reference to the dialog is kept, so constructing the object only triggers the alert.
 */
package com.veldalio.so.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限被拒绝后的说明对话框，创建即显示；“去设置”打开本应用的系统设置页
 */
public class MessageDialog {

    public MessageDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A URI with the package scheme and this app's package name selects its
                        // own details page in system settings, where the user can grant the
                        // refused permission.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
