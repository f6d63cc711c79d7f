/*
 * Fixed service addresses for initialization, search, news and map pages, splash advertisement
 * data, face detail and comment queries, and log submission, several of them paired with a
 * test-server counterpart.
 */
package com.veldalio.so.common.constant;

public class ConstantURL {
    //初始化(新的统一的URL) cfg
    public static final String APP_URL = "http://mob.searchportal.example/1/newInitializaiton?devType=0";
    /**
     * Test-server counterpart of APP_URL with the same path and query, while APP_URL_LYTEST points
     * at a private-network host with a different path.
     */
    public static final String APP_URL_NEWTEST = "http://nfe.mgt.searchportal-test.example/1/newInitializaiton?devType=0";
    public static final String APP_URL_LYTEST = "http://192.168.74.193:8080/phpbin/index.php";

    //搜索默认地址 search
    public static final String SEARCH_DEFAULT = "http://m.searchportal.example/page/search.htm?keys=keywords&searchbox=0";

    //汉字验证地址
    public static final String ERR_JUMP_PAGE = "http://mob.searchportal.example/html/disable.html";

    public static final String URL_NAVIGATION = "http://m.123.searchportal.example/";
    public static final String URL_MAP = "http://m.amap.com/index/index/";
    public static final String URL_NEWS = "http://m.searchportal.example/newsindex.html";
    public static final String URL_JOURNAL = "http://m.searchportal.example/paper.jsp";
    /**
     * URL_MAP and URL_ARROUND point at an external map service rather than the app's own hosts.
     */
    public static final String URL_ARROUND = "http://m.amap.com/nearby/index/";
    public static final String URL_IMAGE = "http://m.searchportal.example/news.html?cid=1002";

    //下载插入屏、搜索词图片cms接口
    public static final String SPLASH_URL_CMS = "http://m.searchportal.example/advertisement.json";

    /**
     * Five advertisement data addresses: the first equals SPLASH_URL_CMS and the other four add a
     * numeric suffix from 1 to 4 to the file name.
     */
    public static final String[] SPLASH_URLS_CMS = {"http://m.searchportal.example/advertisement.json", "http://m.searchportal.example/advertisement1.json", "http://m.searchportal.example/advertisement2.json", "http://m.searchportal.example/advertisement3.json", "http://m.searchportal.example/advertisement4.json"};

    /**
     * Ends with image_id=, so callers append the id directly, and FACE_URL_TEST has the same path
     * on the test host.
     */
    public static final String FACE_URL = "http://mob.searchportal.example//1/face/facedetail?image_id=";
    public static final String FACE_URL_TEST = "http://nfe.mgt.searchportal-test.example//1/face/facedetail?image_id=";
    /**
     * QUERY_COMMENT_URL and FACESHARE_URL end with a bare question mark, so their query parameters
     * are appended right after it.
     */
    public static final String QUERY_COMMENT_URL = "http://mob.searchportal.example//1/comment/queryComment?";
    public static final String FACESHARE_URL = "http://mob.searchportal.example//1/face/facedetail?";

    public static final String FACE_DETECTION = "http://mob.searchportal.example/html/intro.html";
    public static final String MOB_ASSEMBLY = "http://weixin.searchportal.example/static/recruit.html";
    public static final String REGISTER_SERVER = "http://mob.searchportal.example/html/serviceAgreement.html";

    /**
     * Host roots with no path or trailing slash, so any appended path must begin with a slash.
     */
    public static final String MOB_BASE = "http://mob.searchportal.example";
    public static final String MOB_BASE_TEST = "http://nfe.mgt.searchportal-test.example";
    //打点日志信息地址
    public static final String MOB_LYTEST_BASE = "http://192.168.74.9:8080/phpbin/cards.php";
    /**
     * Root of the production logging host, with MOB_LYTEST_BASE above as a private-network
     * alternative.
     */
    public static final String MOB_INSERT_LOG_BASE = "http://appstat.searchportal.example";

}
