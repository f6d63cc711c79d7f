/*
 * Collects the search backend's endpoint strings and numeric request-type codes. API_CARD and
 * API_PICTURES are full URLs built on BASE_HOST, while API_SEARCH_DETAIL, API_GENERAL_SEARCH and
 * API_FEEDBACK are bare paths that must be joined to a host before use.
 */
package com.veldalio.so.search.common;

public final class SearchConsts {
    // 网络相关常量
    public static final String BASE_HOST = "http://search-api.example:8080";

    /**--------------------------------搜索相关接口-------------------------------------*/

    // 搜索结果页 查询匹配的相关信息
    public static final String API_CARD = BASE_HOST + "/na-af-app/card/info";

    // 获取详细信息
    public static final String API_SEARCH_DETAIL = "/na-af-app/api/tp";

    // 获取相关图片信息
    public static final String API_PICTURES = BASE_HOST + "/na-af-php/api/getpictures";

    // 常规搜索
    public static final String API_GENERAL_SEARCH = "/na-af-php/api/search";

    // 反馈
    public static final String API_FEEDBACK = "/na-af-app/api/feedback";

    /**
     * Request-type codes run consecutively from 0 to 10 and are all distinct, so a single int
     * identifies which kind of request is meant.
     */
    public static final int REQUEST_TYPE_BASE = 0;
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
