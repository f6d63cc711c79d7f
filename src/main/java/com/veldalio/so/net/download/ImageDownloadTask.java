/*
 * Downloads one image URL off the main thread, saves it in a fixed folder on external storage
 * under a timestamp name, and asks the media scanner to index it. The constructor fixes the URL
 * and creates the folder. doInBackground runs downloadImage, which returns the saved absolute path
 * or an empty string. onPostExecute hands that result to showResult, which, for a non-empty path,
 * shows a toast and broadcasts scan requests for the file and its folder. The params passed to
 * execute are not read; the URL always comes from the constructor.
 */
package com.veldalio.so.net.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class ImageDownloadTask extends AsyncTask<String, Void, String> {

    // 下载图片类（单独下载图片的类，可根据需求自己调用下载图片）
    public static final String ACTION_MEDIA_SCANNER_SCAN_DIR = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";
    private Context mContext;
    private String imgurl = "";
    // 图片保存目录
    private File file;

    @Override
    protected String doInBackground(String... params) {
        return downloadImage(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    public ImageDownloadTask(Context context, String url) {
        super();
        this.mContext = context;
        this.imgurl = url;
        // The folder is created here, on the thread that builds the task, before any download
        // starts.
        file = new File(Environment.getExternalStorageDirectory().toString()
                + "/mediafiles/Download/image");
        // 在该对应的路径下创建文件夹
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    protected String downloadImage(String... params) {
        // The file name is the current time in milliseconds plus ".png", so a clock reading of
        // 1234 gives "1234.png" whatever the image's real format.
        try {
            // 将下载的输入流转化成文件并缓存到手机中
            File imgfile = new File(file.getAbsolutePath(), new Date()
                    .getTime() + ".png");
            URL url = new URL(imgurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // The connect timeout is 20 seconds.
            conn.setConnectTimeout(20 * 1000);
            InputStream inputStream = null;
            // Any status other than 200, redirects included, disconnects and returns "", so
            // showResult does nothing.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
            } else {
                conn.disconnect();
                return "";
            }
            byte[] buffer = new byte[4096];
            int len = 0;
            FileOutputStream outputStream = new FileOutputStream(
                    imgfile.toString());
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            inputStream.close();
            outputStream.close();

            // This absolute path becomes the result that onPostExecute passes to showResult.
            return imgfile.getAbsolutePath();
        } catch (Exception e) {
            e.getLocalizedMessage();
            // Any failure yields "", the same as a non-200 status, so no toast or scan follows.
            return "";
        }
    }

    protected void showResult(String result) {
        // The empty string is the failure signal from downloadImage.
        if (result == null || result.isEmpty()) {
            return;
        }
        Toast.makeText(mContext, "已保存至SD卡mediafiles文件夹下", Toast.LENGTH_LONG).show();

        scanFileAsync(mContext, result);
        // The folder is scanned as well as the single file.
        scanDirAsync(mContext, file.getAbsolutePath());
    }

    // 具体执行扫描的方法
    public void scanFileAsync(Context ctx, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        ctx.sendBroadcast(scanIntent);
    }

    public void scanDirAsync(Context ctx, String dir) {
        Intent scanIntent = new Intent(ACTION_MEDIA_SCANNER_SCAN_DIR);
        // On N and later, the directory URI comes from FileProvider under the authority
        // "com.veldalio.so"; earlier versions get a plain file URI.
        scanIntent.setData(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(ctx, "com.veldalio.so", new File(dir)) : Uri.fromFile(new File(dir)));
        ctx.sendBroadcast(scanIntent);
    }
}
