/*
 * Downloads an image named by an intent on the service's worker thread and writes it into an image
 * folder under the app cache path. onHandleIntent reads the URL and file name extras, issues an
 * HTTP GET, and passes the response body stream to saveStream. saveStream creates the folder,
 * checks that the name stays inside it, copies the bytes and closes both streams. appContext is
 * set in onCreate and read by getImageDir, so the folder path relies on onCreate having run first.
 */
package com.veldalio.so.net.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.veldalio.so.utility.IoUtils;
import com.veldalio.so.utility.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageDownLoadIntentService extends IntentService {
    private Context appContext;

    public ImageDownLoadIntentService() {
        // The string passed to super names the worker thread.
        super("com.veldalio.so.net.download");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept here because getImageDir reads it for every download.
        appContext = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String imgUrl = intent.getStringExtra("image_url");
            String imgName = intent.getStringExtra("image_file_name");
            // Any exception from building or running the request is printed and the intent is
            // dropped, with no retry.
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet get = new HttpGet(imgUrl);// 建立HttpGet请求
                HttpResponse response = httpClient.execute(get);
                HttpEntity entity = response.getEntity();
                InputStream in = entity.getContent();
                // saveStream takes over the stream and closes it in its finally block.
                saveStream(imgName, in);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void saveStream(String imgName, InputStream in) {
        File file = null;
        FileOutputStream out = null;
        try {
            createImageDir();
            File dir = new File(getImageDir());
            File target = new File(dir, imgName);
            // Canonical paths resolve "..", so a name like "../x.png" lands outside dir and is
            // rejected. The separator suffix also stops a sibling folder whose name merely starts
            // with the same text from passing.
            if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid image file name: " + imgName);
            }
            // file is set only after the check, so a rejected name never reaches the delete in the
            // catch block.
            file = target;
            out = new FileOutputStream(file);

            // Copies in 4 KB chunks until read returns -1.
            byte[] buffer = new byte[4096];
            int length = 0;
            while (-1 != (length = in.read(buffer))) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            // 写入失败时删除不完整的文件
            if (file != null) {
                file.delete();
            }
        } finally {
            // Runs on both success and failure, so both streams are closed either way.
            IoUtils.close(out, in);
        }
    }

    private String getImageDir() {
        // For example, a cache path of "/c" gives "/c/mediafiles/Download/image".
        return StorageUtils.getCachePath(appContext) + "/mediafiles/Download/image";
    }

    private void createImageDir() {
        File dir = new File(getImageDir());
        mkdirsIfAbsent(dir);
    }

    /**
     * mkdirs also creates missing parents. Its result is not checked, so a failure shows up later
     * when FileOutputStream cannot open the target.
     */
    private static void mkdirsIfAbsent(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
    }

}
