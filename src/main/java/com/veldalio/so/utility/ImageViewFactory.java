/*
 * Creates an ImageView from the imageview layout and fills it asynchronously with a bitmap fetched
 * through an ImageCacheManager. getImageView returns the view at once, and the listener built in
 * getImageRequest sets the bitmap later, when the cache manager delivers it, with the screen width
 * from DisplayUtils passed along. A second getImageRequest overload instead builds a plain Volley
 * ImageRequest and adds it to the RequestQueue from RequestManager, without the cache manager.
 */
package com.veldalio.so.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.veldalio.so.R;
import com.veldalio.so.net.imagemanage.ImageCacheManager;
import com.veldalio.so.net.request.RequestManager;

/**
 * 创建ImageView
 */
public class ImageViewFactory {
	/**
	 * 获取ImageView
	 * @param context
	 */
	public ImageView getImageView(Context context, String imgUrl, ImageCacheManager imageCacheManager) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.imageview, null);
		// The view is returned before the image arrives, so callers may place it in a layout while
		// it is still empty.
		getImageRequest(imageView, imgUrl, imageCacheManager);
		return imageView;
	}

	/**
	 * 数据请求，按屏幕宽度加载
	 * @param myImageView
	 * @param imgUrl
     * @param imageCacheManager
     */
	private void getImageRequest(final ImageView myImageView, String imgUrl, ImageCacheManager imageCacheManager) {
		ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				Bitmap image = response.getBitmap();
				// A listener of this type can be called with a null bitmap, as Volley's
				// ImageLoader does first for an image not yet cached, so only a real bitmap
				// replaces the view's content.
				if (image != null) {
					myImageView.setImageBitmap(image);
				}

			}
		};

		imageCacheManager.loadImage(imgUrl, imageListener, DisplayUtils.getScreenW(myImageView.getContext()), 0);
	}

    /**
     * 数据请求，直接加入请求队列
     * @param context
     * @param imageView
     * @param imgUrl
     */
	private void getImageRequest(Context context, final ImageView imageView, String imgUrl) {
		ImageRequest imReq = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		},
				0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		});
		RequestQueue mRequestQueue = RequestManager.getRequestQueue();
		mRequestQueue.add(imReq);
		mRequestQueue.start();
	}

}
