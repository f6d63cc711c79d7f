/*
 * Holds the fixed server addresses that the app builds requests and web pages from, as public
 * static strings that callers read directly. Several entries append a path to BASE_URL or
 * SHITU_URL, so changing one of those hosts also changes every address built on it. Some values
 * end in "?" or "=" so callers can append query parameters, and SEARCH_URL carries a {key} marker
 * for the search term. ADVERTISEMENT_URLS lists five feed addresses, and its first entry equals
 * ADVERTISEMENT_URL.
 */
package com.veldalio.so.common.constant;

/**
 * The String fields set from constant expressions are compile-time constants, so Java copies their
 * values into the classes that use them, and those classes must be rebuilt when a value here
 * changes.
 */
public class UrlConstants {

    /**
     * The private constructor keeps the class from being instantiated; only its static fields are
     * meant to be used.
     */
    private UrlConstants() {
    }

    /** BASE URL */
    public static final String BASE_URL = "http://mob.portal.example";
    /** MESSAGE URL */
    public static final String MESSAGE_URL = BASE_URL + "/html/pushnews.html";
    /** MOB BASE URL */
    public static final String APP_API_URL = "http://mobapp.portal.example";
    /** STAT URL */
    public static final String APPSTAT_URL = "http://appstat.portal.example";
    /** SHITU URL */
    public static final String SHITU_URL = "http://shitu.portal.example";
    /** SERVICEAGREEMENT URL */
    public static final String SERVICE_AGREEMENT_URL = BASE_URL+"/html/serviceAgreement.html";
    /** FACE DETAIL IMAGE URL */
    public static final String FACE_DETAIL_IMAGE_URL = BASE_URL + "//1/face/facedetail?image_id=";
    /** FACE DETAIL URL */
    public static final String FACE_DETAIL_URL = BASE_URL + "//1/face/facedetail?";
    /** INTRODUCTION URL */
    public static final String INTRO_URL = BASE_URL + "/html/intro.html";
    /** DISABLE URL */
    public static final String DISABLE_URL = BASE_URL + "/html/disable.html";
    /** QUERY COMMENT URL */
    public static final String QUERY_COMMENT_URL = BASE_URL + "//1/commentNew/queryComment?";
    /** SEARCH URL */
    public static final String SEARCH_URL = "http://m.portal.example/page_mobile/search.htm?keys={key}&from=client";
    /** ADVERTISEMENT URL */
    public static final String ADVERTISEMENT_URL = "http://m.portal.example/advertisement.json";
    /** RECRUITURL */
    public static final String RECRUIT_URL = "http://weixin.portal.example/static/recruit.html";
    /** NEWSREPORTURL */
    public static final String NEWS_REPORT_URL = "http://m.news.portal.example/news_jubao.html?url=";
    /** ERRORREPORTURL */
    public static final String ERROR_REPORT_URL = SHITU_URL + "/erro.php";
    /** STAT APP URL */
    public static final String STAT_APP_URL = "http://m.portal.example/mobstat/stat_app.gif?";
    /** NEWS BASE URL */
    public static final String NEWS_BASE_URL = "http://m.news.portal.example/";
    /** LOG URL */
    public static final String LOG_URL = "http://st.stats.example/log.gif";
    /** LOG FULL URL */
    public static final String LOG_FULL_URL = "http://st.stats.example/log.gif?ip=null&ua=null&cuid=null&fromurl=null&tags=null&sletime=null&fr=1&ptype=2";

    /**帮助页与提交界面**/
    public static final String HELP_URL = "http://m.portal.example/help/index.html";
    /**
     * Like HELP_URL, this address and the next are full literals and do not depend on BASE_URL.
     */
    public static final String HZTG_URL = "http://m.portal.example/hztg/index.html";
    public static final String LIANHE_URL = "http://m.123.portal.example/lianhe/index.html";

    /**反馈界面**/
    public static final String FEEDBACK_QA_URL = BASE_URL + "/html/feedback/qa.html";

    /**广告入口列表*/
    public static final String[] ADVERTISEMENT_URLS = {
            "http://m.portal.example/advertisement.json",
            "http://m.portal.example/advertisement1.json",
            "http://m.portal.example/advertisement2.json",
            "http://m.portal.example/advertisement3.json",
            "http://m.portal.example/advertisement4.json"
    };
}
