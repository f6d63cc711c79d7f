/*
 * Groups the app's file helpers: choosing a cache directory, reading the bundled default_columns
 * JSON, shrinking an image into the cache and saving bitmaps as JPEG, cropping a bitmap to a
 * circle, downloading a URL to external storage, and looking up a MIME type by extension.
 * getSmallBitmap builds on getCachePath and saveBitmap2File. The raw read and the download stream
 * through 4 KB buffers and close through IoUtils.
 */
package com.veldalio.so.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.veldalio.so.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 缓存目录、内置数据文件、图片与下载文件的处理
 */
public class StorageUtils {

    /**
     * 压缩后图片的最长边
     */
    private static final int SMALL_IMAGE_SIZE = 800;

    /**
     * 有外部存储时用应用的外部缓存目录，否则用内部缓存目录
     */
    public static String getCachePath(Context context) {
        File dir = null;
        // getExternalCacheDir can still return null while storage is mounted but not available, so
        // the internal fallback below covers both cases.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * 内置默认栏目（raw/default_columns）的 JSON 文本，读取失败返回 ""
     */
    public static String getDefaultColumns(Context context) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(R.raw.default_columns);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across two reads stays intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            IoUtils.close(in);
        }
    }

    /**
     * 把 path 处的图片缩到最长边不超过 800 像素并以 JPEG 存入缓存目录，返回新文件；
     * 图片无法解码时返回原文件
     */
    public static File getSmallBitmap(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; for an
        // unreadable file they are -1, so the loop below does not run.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until the longer side fits: a 3000 px side needs 4 (3000/2 =
        // 1500 > 800, and 3000/4 = 750). Powers of two match how the decoder rounds inSampleSize.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > SMALL_IMAGE_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // Sampling alone sets the size, so the result can be well under 800 px (750 in the example
        // above); no further scaling is done.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return new File(path);
        }
        // The name depends only on the source file name, so shrinking another image with the same
        // name overwrites the earlier copy.
        File file = new File(getCachePath(context), "small_" + new File(path).getName());
        saveBitmap2File(bitmap, file.getPath());
        return file;
    }

    /**
     * 以 JPEG（质量 80）写入 filename，失败只打印
     */
    public static void saveBitmap2File(Bitmap bitmap, String filename) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filename);
            // JPEG has no alpha channel, so transparent pixels lose their transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(out);
        }
    }

    /**
     * 取图片中间的正方形裁成圆形
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // The crop square is centred: a 300x200 bitmap gives size 200, left 50 and top 0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The circle is drawn first, as the destination; SRC_IN then keeps bitmap pixels only
        // where the circle is, leaving the corners transparent. Drawing in the other order would
        // show the whole square.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source rect selects the centred square and maps it 1:1 onto the output.
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * 把 url 下载到外部存储根目录，返回文件名；出错返回 null
     */
    public static String getFileName(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Names the file like DownloadService does: for example, ".../files/report.pdf?t=1"
            // gives "report.pdf", and an empty result becomes "download".
            String name = url.substring(url.lastIndexOf("/") + 1);
            int query = name.indexOf("?");
            if (query >= 0) {
                name = name.substring(0, query);
            }
            if (name.length() == 0) {
                name = "download";
            }
            in = connection.getInputStream();
            // Writes to the root of shared external storage, overwriting any file with the same
            // name; the returned name is relative to that root, not a full path.
            out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name));
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return name;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.close(out, in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 按扩展名取 MIME 类型，未知扩展名时为通配类型
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        // Takes the text after the last dot, so a name without a dot uses the whole name;
        // lowercasing lets "PHOTO.JPG" look up "jpg".
        String extension = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }
}
