/*
 * Parses query strings into maps, pulls out hosts, strips schemes, and uses these to replace a web
 * address with one fixed replacement page when it matches a block list. The filter methods share
 * two rules: a null or empty list returns the input unchanged, and an empty input with a non-empty
 * list becomes the replacement page. filterFineUrl chooses, per entry, between substring, host and
 * scheme-less matching by calling getHost and cutScheme.
 */
package com.veldalio.so.utility;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.veldalio.so.common.entity.appInit.UrlItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLUtil
{
	
	/**
	 * Returns the part after the first '?', trimmed and lowercased, or null when there is no '?';
	 * anything after a second '?' is dropped by the split.
	 */
	private static String truncateUrlPage(String strURL) {
		if (TextUtils.isEmpty(strURL)) {
			return null;
		}
		String strAllParam = null;
		String[] arrSplit = strURL.trim().toLowerCase().split("[?]");
		if (arrSplit.length > 1 && arrSplit[1] != null) {
			strAllParam = arrSplit[1];
		}
		return strAllParam;
	}

	public static Map<String, String> getRequestParamMap(String URL) {
		if (TextUtils.isEmpty(URL)) {
			return null;
		}
		String strUrlParam = truncateUrlPage(URL);
		if (TextUtils.isEmpty(strUrlParam)) {
			return null;
		}
		Map<String, String> mapRequest = new HashMap<String, String>();
		String[] arrSplit = strUrlParam.split("[&]");
		for (String strSplit : arrSplit) {

			// Java's split drops trailing empty strings, so "b=" gives one part and is skipped,
			// and so is a bare "c". "a=1=2" stores 1, "b==x" stores "", and a repeated key keeps
			// its last value.
			String[] arrSplitEqual = strSplit.split("[=]");
			if (arrSplitEqual.length > 1) {
				if (!TextUtils.isEmpty(arrSplitEqual[1])) {
					mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
				} else {
					mapRequest.put(arrSplitEqual[0], "");
				}
			}
		}
		return mapRequest;

	}
	
	public static String filterUrl1(List<String> urls,String weburl){
		if (!(urls == null || urls.size() == 0)) {
			
			if (TextUtils.isEmpty(weburl)) {
				weburl = "http://mob.veldalio.com/html/disable.html";
			}
			for (String url : urls) {
					// Any entry found anywhere in the address, host or path, triggers the
					// replacement.
					if (weburl.contains(url)) {
						weburl = "http://mob.veldalio.com/html/disable.html";
					}
			}
		}
		return weburl;
	}

	public static String filterUrl(List<String> urls, String weburl) {
		if (!(urls == null || urls.size() == 0)) {

			if (TextUtils.isEmpty(weburl)) {
				weburl = "http://mob.veldalio.com/html/disable.html";
			}
			String addr = getHost(weburl);
			for (String url : urls) {
				// Exact host comparison, so an entry naming a parent domain does not match a
				// subdomain.
				if (addr.equals(url)) {
					weburl = "http://mob.veldalio.com/html/disable.html";
				}
			}
		}
		return weburl;
	}



	public static String filterFineUrl(List<UrlItem> urls, String weburl) {
		String ret = weburl;
		if (!(urls == null || urls.size() == 0)) {

			if (TextUtils.isEmpty(weburl)) {
				ret = "http://mob.veldalio.com/html/disable.html";
			}
			for (UrlItem ui:
					urls) {
				String urlText = ui.getUrl();
				// Types other than 1, 2 and 3 are ignored. The tests use the original weburl, and
				// a null input reduces to "" in the host and scheme-less forms.
				switch (ui.getType()){
					case 1:
						if (weburl != null && weburl.contains(urlText)) {
							ret = "http://mob.veldalio.com/html/disable.html";
						}
						break;
					case 2:
						if ((getHost(weburl)).equals(urlText)) {
							ret = "http://mob.veldalio.com/html/disable.html";
						}
						break;
					case 3:// 去掉scheme后整体比较
						if (URLUtil.cutScheme(weburl).equals(urlText)){
							ret = "http://mob.veldalio.com/html/disable.html";
						}
						break;
				}
			}
		}
		return ret;
	}




	/**
	 * 获取 HOST
	 */
	public static String getHost(String url) {
		if (url == null || url.trim().equals("")) {
			return "";
		}
		String host = "";
		Pattern p = Pattern.compile("(?<=//|)(([\\w-])+\\.)+[\\w-]+");
		Matcher matcher = p.matcher(url);
		if (matcher.find()) {
			host = matcher.group();
		}
		return host;
	}



	/**
	 * 删除掉连接中的scheme
	 *
	 * @param link  一个url
	 * @return 删除了scheme的地址
	 */
	public static String cutScheme(String link){
		if(link ==null || link.trim().equals("")){
			return  "";
		}
		Uri uri = Uri.parse(link);
		String scheme = uri.getScheme();
		if (TextUtils.isEmpty(scheme)){
			scheme="";
		}else{
			scheme = scheme+"://";
		}
		// Removes every occurrence of the scheme plus "://", not only the leading one. With no
		// scheme, the text comes back as Uri renders it.
		String ret = uri.toString().replace(scheme,"");
		Log.i("ly",ret);
		return ret;
	}
}
