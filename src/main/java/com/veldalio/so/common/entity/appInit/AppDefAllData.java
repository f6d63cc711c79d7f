/*
 * Holds fallback configuration in static fields shared by the whole process: fixed URLs, a default
 * search word, a logo entry and a column list. The static initializer fills the logo entry and
 * builds the column list from a JSON array of column objects. Each column object uses the same
 * keys that AppAllData reads for its newColums.
 */
package com.veldalio.so.common.entity.appInit;

import android.content.Context;

import com.veldalio.so.app.SoAPP;
import com.veldalio.so.utility.StorageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认的初始化配置数据
 */
public class AppDefAllData {
	
	public static String homeTop = "http://m.portal.example/plus/plus_hotsearch.html" ;
	public static String homeBottom = "http://m.portal.example/plus/plus_list.html" ;
	
	/**
	 * Created empty here and given its values in the static block.
	 */
	public static logoPictureVo lpv = new logoPictureVo();
	public static String backgroundPicture = "http://cmsfile05.portal.example/group2/M00/23/B2/Cgqg2VXEXGqAILxVAAAEAIoUs2M7156671";
	public static String searchWord = "台方误射导弹始末";
	public static String menuBackgroundPicture = "http://cmsfile02.portal.example/group1/M00/23/8F/Cgqg2FXW006ABa-5AAAMAP8aFlk4391074";
	/**
	 * Filled once in the static block; because it is static and mutable, any change to it is seen
	 * by every reader.
	 */
	public static List<NewColumnItem> colums = new ArrayList<NewColumnItem>();
	public static List<UrlItem> filters = new ArrayList<UrlItem>();//更精细的url过滤
	public static String discoverURL = "http://m.amap.com/nearby/index/";
	public static String helpURL="http://m.portal.example/ydy_app.html#";
	public static String feedbackURL="http://m.portal.example/yjfk_app.html";
	public static String aboutURL="http://m.portal.example/aboutus_app.html";
	public static String weatherDetailURL = "http://m.portal.example/appweather/index.html" ;//查看更多的天气URL
	
	static {
		lpv.setLinkUrl("veldalio.app://?action=ShowNavWeb&url=http://m.portal.example/aboutus_app.html&title=关于我们");
		lpv.setLocation(0);
		lpv.setName("白色logo");
		lpv.setPictureUrl("http://cmsfile05.portal.example/group1/M00/23/C6/Cgqg11YnWn-AIU57AABoABcM4XI7578187");
		// This runs once, on first use of the class. It needs SoAPP.getApp() to already return an
		// application instance, because the default columns come from the JSON text returned by
		// StorageUtils.getDefaultColumns(context).
		SoAPP atv = SoAPP.getApp();
		Context context = atv.getApplicationContext();
		String json = StorageUtils.getDefaultColumns(context) ;
		
		try {
			// A malformed string or a non-object element throws, and the exception is only
			// printed, so colums keeps the columns added before the failure and may stay empty.
			JSONArray array = new JSONArray(json);
			
			for(int index = 0;index<array.length();index++){
				JSONObject o = array.getJSONObject(index);
				NewColumnItem item = new NewColumnItem();
				item.setName(o.optString("name"));
				item.setLinkUrl(o.optString("linkUrl"));
				item.setPictureUrl(o.optString("pictureUrl"));
				item.setPlaceHolder(o.optString("placeHolder"));
				item.setSearchUrl(o.optString("searchUrl"));
				item.setTitle(o.optString("title"));
				item.setColor(o.optString("color"));
				// A missing or unreadable isMore falls back to false; other missing keys become
				// empty strings.
				item.setMore(o.optBoolean("isMore"));
				item.setDownPictureUrl(o.optString("downpictureUrl"));
				colums.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
