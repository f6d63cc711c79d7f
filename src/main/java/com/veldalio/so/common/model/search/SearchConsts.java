/*
 * Server address, endpoint paths and numeric request-type codes for search requests.
 */
package com.veldalio.so.common.model.search;

public final class SearchConsts {

        public static final String BASE_HOST = "http://search-api.example:8080";

    /**
     * API_CARD and API_PICTURES already include BASE_HOST. API_GENERAL_SEARCH, API_SEARCH_DETAIL
     * and API_FEEDBACK are bare paths that need a host prepended before they form a full URL.
     */
    public static final String API_GENERAL_SEARCH = "/na-af-php/api/search";
    public static final String API_CARD = BASE_HOST +"/na-af-app/card/info";
    public static final String API_PICTURES = BASE_HOST+"/na-af-php/api/getpictures";
    public static final String API_SEARCH_DETAIL = "/na-af-app/api/tp";
    public static final String API_FEEDBACK = "/na-af-app/api/feedback";


    /**
     * The request-type codes run consecutively from 0 to 10, and no two share a value.
     */
    public static final int REQUEST_TYPE_BASE = 0;
    public static final int REQUEST_TYPE_GENERAL_SEARCH = 1;
    public static final int REQUEST_TYPE_KEYWORD_RECOM = 2;
    public static final int REQUEST_TYPE_SEARCH_DETAIL = 3;
    public static final int REQUEST_TYPE_NEWS_RECOM = 4;
    public static final int REQUEST_TYPE_PICTURES = 5;
    public static final int REQUEST_TYPE_CINEMAS = 6; //影院
    public static final int REQUEST_TYPE_MOVIES = 7; // 演出
    public static final int REQUEST_TYPE_LUNCH = 8; // 餐厅
    public static final int REQUEST_TYPE_FEEDBACK = 9; // 反馈
    public static final int REQUEST_TYPE_WEATHER = 10; // 天气等

}
