/*
 * Asks the server whether a newer build exists and, if so, shows an update dialog on the calling
 * activity. checkVerUpdate stores a listener in a static field and then sends the request. The
 * Retrofit callback turns the response into a status code and passes it through notifyListener,
 * which drops it once unRegisterUpdate has cleared the field. Only a positive status on a
 * still-running activity reaches showUpdateDialog, whose confirm button hands the package URL to
 * DownloadService.
 */
package com.veldalio.so.utility;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.veldalio.so.R;
import com.veldalio.so.common.entity.update.MyUpdateListener;
import com.veldalio.so.common.entity.update.VersionUpdateResponse;
import com.veldalio.so.net.api.ApiFactory;
import com.veldalio.so.ui.view.UpdateDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 版本更新检查：把当前版本号报给服务器，有新版本时弹出更新对话框，
 * 点“立即更新”后由 DownloadService 下载安装包
 */
public class UpdateChecker {

    /**
     * 与友盟更新的状态码一致：0 有更新，1 没有更新，3 请求失败
     */
    public static final int STATUS_YES = 0;
    public static final int STATUS_NO = 1;
    public static final int STATUS_TIMEOUT = 3;

    /**
     * 页面销毁时由 unRegisterUpdate 清除，之后返回的结果不再处理
     */
    private static MyUpdateListener sListener;

    public static void checkVerUpdate(final Activity activity, int versionCode) {
        // Each call replaces the previous listener, so a result still pending from an earlier call
        // is delivered to this newest activity.
        sListener = new MyUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, VersionUpdateResponse updateResponse) {
                // STATUS_NO and STATUS_TIMEOUT are ignored here, and a finishing activity is
                // skipped so no dialog opens on a closing page.
                if (updateStatus == STATUS_YES && !activity.isFinishing()) {
                    showUpdateDialog(activity, updateResponse);
                }
            }
        };
        ApiFactory.getInstance().getServerVersionInfo(versionCode).enqueue(new Callback<VersionUpdateResponse>() {
            @Override
            public void onResponse(Call<VersionUpdateResponse> call, Response<VersionUpdateResponse> response) {
                // A non-success HTTP response has a null body, which is reported as STATUS_NO with
                // a null response rather than as a failure.
                VersionUpdateResponse body = response.body();
                notifyListener(body != null && body.isUpdate() ? STATUS_YES : STATUS_NO, body);
            }

            @Override
            public void onFailure(Call<VersionUpdateResponse> call, Throwable t) {
                // Network errors and conversion failures arrive here and are reported with no
                // response object.
                notifyListener(STATUS_TIMEOUT, null);
            }
        });
    }

    public static void unRegisterUpdate() {
        sListener = null;
    }

    private static void notifyListener(int status, VersionUpdateResponse response) {
        if (sListener != null) {
            sListener.onUpdateReturned(status, response);
        }
    }

    private static void showUpdateDialog(final Activity activity, final VersionUpdateResponse response) {
        // Inflated with no parent because the dialog builder attaches it as its content.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
        new UpdateDialog.Builder(activity)
                .setContentView(contentView)
                .setTitle(response.getVersionName())
                .setMessage(response.getUpdateLog())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes first, then the download service gets the package URL
                        // from the same response that filled the title and log.
                        dialog.dismiss();
                        DownloadService.startService(activity, response.getApkUrl());
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
