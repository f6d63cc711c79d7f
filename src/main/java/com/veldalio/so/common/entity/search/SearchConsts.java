/*
 * Holds endpoint paths and numeric request-type codes for the search features.
 */
package com.veldalio.so.common.entity.search;

public final class SearchConsts {
    //url
    public static final String BASE_HOST = "http://api.example:8080";
    /**
     * This path and the feedback and detail paths carry no host, unlike the pictures and card
     * endpoints, which already start with BASE_HOST.
     */
    public static final String API_GENERAL_SEARCH = "/na-af-php/api/search";//主搜搜索接口
    public static final String API_FEEDBACK = "/na-af-app/api/feedback";//反馈接口
    public static final String API_PICTURES = BASE_HOST + "/na-af-php/api/getpictures";//图片搜索页接口
    public static final String API_SEARCH_DETAIL = "/na-af-app/api/tp";//主搜搜索详情页接口
    public static final String API_CARD = BASE_HOST + "/na-af-app/card/info";//卡片接口

    //request type
    public static final int REQUEST_TYPE_BASE = 0;
    /**
     * Each request type is a distinct integer from 0 to 10, one for each kind of request.
     */
    public static final int REQUEST_TYPE_GENERAL_SEARCH = 1;
    public static final int REQUEST_TYPE_KEYWORD_RECOM = 2;
    public static final int REQUEST_TYPE_SEARCH_DETAIL = 3;
    public static final int REQUEST_TYPE_NEWS_RECOM = 4;
    public static final int REQUEST_TYPE_PICTURES = 5;
    public static final int REQUEST_TYPE_CINEMAS = 6;
    public static final int REQUEST_TYPE_MOVIES = 7;
    public static final int REQUEST_TYPE_LUNCH = 8;
    public static final int REQUEST_TYPE_FEEDBACK = 9;
    public static final int REQUEST_TYPE_WEATHER = 10;
}
