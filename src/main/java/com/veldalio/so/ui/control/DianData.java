/*
 * Holds one merchant listing parsed from a JSON object, together with display options for loading
 * its images with Universal Image Loader.
 */
package com.veldalio.so.ui.control;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.veldalio.so.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class DianData {
    public  String photoUrl;
    public  String name;
    public  String rateUrl;
    public  String price;
    public  String address;
    public  String distance;
    public  String url;//商户详情
    /**
     * jsonPath never sets this view.
     */
    public ImageView photo;
    /**
     * Empty or failed loads show the adview1 image. Images are cached on disk, scaled exactly,
     * decoded as RGB_565 and faded in over 300 ms.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.adview1)
            .showImageOnFail(R.mipmap.adview1)
            .resetViewBeforeLoading(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300)).build();

    /**
     * Each getString throws JSONException on a missing key. A failure therefore leaves earlier
     * fields assigned and later ones unchanged.
     */
    public void jsonPath(JSONObject str) throws JSONException{
        this.photoUrl = str.getString("s_photo_url");//背景图片
        this.name = str.getString("name");//商家名称
        this.rateUrl = str.getString("rating_s_img_url");//评星等级图片
        this.price = str.getString("avg_price");//人均消费
        this.address = str.getString("address");//地址
        this.distance = str.getString("distance");//距离
        this.url = str.getString("business_url");
    }

}
