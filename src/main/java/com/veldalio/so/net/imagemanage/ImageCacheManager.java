/*
 * Every instance shares one static Volley ImageLoader built by the first constructor call and
 * backed by an LruCache sized in bytes. The loadImage overloads only forward to that loader, which
 * checks the cache before putting a request on the shared RequestManager queue.
 */
package com.veldalio.so.net.imagemanage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.veldalio.so.net.request.RequestManager;

/**
 * 用Volley加载网络图片, 图片缓存在内存中(最多占用应用可用内存的1/8)
 */
public class ImageCacheManager {
    private static ImageLoader mImageLoader;

    public ImageCacheManager(Context context) {
        // Locking on the class keeps concurrent constructors from building two loaders; later
        // constructor calls only reuse the existing one.
        synchronized (ImageCacheManager.class) {
            if (mImageLoader == null) {
                // The budget is in bytes: with a 256 MB heap limit, the cache may hold 32 MB of
                // bitmaps.
                int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
                final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(maxSize) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        // Row bytes times height gives the bitmap's pixel byte count, which
                        // matches the byte budget above.
                        return value.getRowBytes() * value.getHeight();
                    }
                };
                mImageLoader = new ImageLoader(RequestManager.getRequestQueue(), new ImageLoader.ImageCache() {
                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
            }
        }
    }

    /**
     * 加载到ImageView, 加载中及失败时显示给定的图片资源(0为不显示)
     */
    public void loadImage(String url, ImageView view, int defaultImageResId, int errorImageResId) {
        mImageLoader.get(url, ImageLoader.getImageListener(view, defaultImageResId, errorImageResId));
    }

    public void loadImage(String url, ImageLoader.ImageListener listener) {
        mImageLoader.get(url, listener);
    }

    /**
     * 按最大宽高缩小图片, 0为不限
     */
    public void loadImage(String url, ImageLoader.ImageListener listener, int maxWidth, int maxHeight) {
        mImageLoader.get(url, listener, maxWidth, maxHeight);
    }

    /**
     * 先取内存缓存中的图片, 没有时再请求
     */
    public void loadImageWithMemory(String url, ImageLoader.ImageListener listener, int maxWidth, int maxHeight) {
        // Calls the same four-argument loadImage with the same arguments.
        loadImage(url, listener, maxWidth, maxHeight);
    }
}
