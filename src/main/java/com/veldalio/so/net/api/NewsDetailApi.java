/*
 * Exposes the same news-detail path twice, once parsed into ImgItem and once read as a String.
 * Callers must use the NewsDetailFactory proxy whose converter matches the method.
 */
package com.veldalio.so.net.api;

import com.veldalio.so.news.ImgItem;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsDetailApi {

    @GET("/1/category/newsDetailHtml")
    Observable<ImgItem> getNewsImg(@Query("nid") String nid);

    @GET("/1/category/newsDetailHtml")
    Observable<String> getNewsDetailString(@Query("nid") String nid);

    // 获取播放数
    @GET("/1/countnum/getnum")
    Observable<String> getNewsVideoPTNum(@Query("key") String key);

    // 增加播放数
    @GET("/1/countnum/increase")
    Observable<String> increaseNewsVideoPTNum(@Query("key") String key);
}
