/*
 * Downloads a URL on the IntentService worker thread and, on success, asks the system to open the
 * file as an Android package. startService passes the URL as an intent extra. onHandleIntent runs
 * download, which names the file from the URL and streams it into app storage, and then install
 * builds a URI that the package installer can read. Intents are handled one at a time in arrival
 * order.
 */
package com.veldalio.so.utility;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台下载安装包到应用的下载目录，下载完成后打开系统安装界面
 */
public class DownloadService extends IntentService {

    private static final String EXTRA_URL = "download_url";

    public DownloadService() {
        super("DownloadService");
    }

    public static void startService(Context context, String url) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra(EXTRA_URL);
        File file = download(url);
        if (file != null) {
            install(file);
        }
    }

    /**
     * 文件名取地址最后一段（去掉查询串）；失败时删除残缺文件并返回 null
     */
    private File download(String url) {
        // For example, ".../app.apk?x=1" yields "app.apk"; a URL ending in "/" yields an empty
        // name, which becomes "download.apk" below.
        String name = url.substring(url.lastIndexOf("/") + 1);
        if (name.contains("?")) {
            name = name.substring(0, name.indexOf("?"));
        }
        // The app-specific external Downloads directory is null when external storage is
        // unavailable, hence the fallback to internal files.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getFilesDir();
        }
        // FileOutputStream truncates, so an existing file with the same name is overwritten.
        File file = new File(dir, name.length() == 0 ? "download.apk" : name);
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the partial file keeps a truncated package from being left behind.
            file.delete();
            return null;
        } finally {
            // The output is closed before the input, and the connection is released last, even
            // when a stream never opened.
            IoUtils.close(out, in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void install(File file) {
        Uri uri;
        // From Android N on, file URIs may not be passed to other apps, so a FileProvider content
        // URI is used; its authority must match a provider the app declares, or getUriForFile
        // throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(this, "com.veldalio.so", file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from a service context, and the grant flag
        // lets the installer read the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
