/*
 * Decodes an image file into a Bitmap, first reading only its size so that a sample size can
 * shrink it toward the screen width. When the screen width is not positive the file is decoded at
 * full size, and an out-of-memory failure yields null.
 */
package com.veldalio.so.net.imagemanage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veldalio.so.utility.DisplayUtils;

public class ImageLoaderUtil
{
	private Context context;
	
	public ImageLoaderUtil(Context context){
		this.context = context;
	}
	
	public Bitmap loadImage(String filePath) {

	   BitmapFactory.Options options = null;
	    // With a non-positive width options stays null, so the decode below uses default options
	    // and full resolution.
	    if (DisplayUtils.getScreenW(context)> 0) {
	      options = new BitmapFactory.Options();
	      options.inJustDecodeBounds = true;
	      BitmapFactory.decodeFile(filePath, options);
	      options.inSampleSize = computeScale(options, DisplayUtils.getScreenW(context));
	      options.inJustDecodeBounds = false;
	    }
	    Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

	    return bm;
	  }
	
	
	  private int computeScale(BitmapFactory.Options options, int viewWidth)
	  {
	    int inSampleSize = 1;
	    if (viewWidth == 0) { return inSampleSize;
	    }
	    int bitmapWidth = options.outWidth;
	    if (bitmapWidth > viewWidth) {
	      // The ratio is rounded, not floored: a 3000-pixel-wide image on a 1080 screen gives
	      // 2.78, so 3; at 1500 wide it gives 1.39, so 1 and no scaling.
	      inSampleSize = Math.round((float) bitmapWidth / viewWidth);
	    }

	    return inSampleSize;
	  }
}
