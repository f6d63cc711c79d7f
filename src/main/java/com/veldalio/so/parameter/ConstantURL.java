/*
 * Holds fixed server addresses: production and test bases, local test addresses, the
 * initialization URLs built from the bases, splash advertisement JSON addresses, and page links
 * for news, maps, papers, images, navigation and search. Every value is a compile-time string, so
 * changing a base here changes any URL built from it.
 */
package com.veldalio.so.parameter;

public class ConstantURL {

    public static final String MOB_BASE = "http://mob.veldalio.com";
    public static final String MOB_BASE_TEST = "http://nfe.mgt.veldalio365.com";

    public static final String MOB_LYTEST_BASE = "http://192.168.74.9:8080/phpbin/cards.php";
    public static final String APP_URL_LYTEST = "http://192.168.74.193:8080/phpbin/index.php";

    /**
     * Built by joining strings, so it gives the production base followed by
     * "/1/newInitializaiton?devType=0".
     */
    public static final String APP_URL = ConstantURL.MOB_BASE+"/1/newInitializaiton?devType=0";
    /**
     * The same path as APP_URL, joined to the test base instead.
     */
    public static final String APP_URL_NEWTEST = ConstantURL.MOB_BASE_TEST+"/1/newInitializaiton?devType=0";
    public static final String SPLASH_URL_CMS = "http://m.veldalio.com/advertisement.json";
    /**
     * Five addresses; the first is the same as SPLASH_URL_CMS.
     */
    public static final String[] SPLASH_URLS_CMS = new String[]{"http://m.veldalio.com/advertisement.json","http://m.veldalio.com/advertisement1.json","http://m.veldalio.com/advertisement2.json","http://m.veldalio.com/advertisement3.json","http://m.veldalio.com/advertisement4.json"};
    public static final String URL_NEWS = "http://m.veldalio.com/newsindex.html";
    public static final String URL_MAP = "http://m.amap.com/index/index/";// 高德地图
    public static final String URL_JOURNAL = "http://m.veldalio.com/paper.jsp";// 国内报纸
    public static final String URL_IMAGE = "http://m.veldalio.com/news.html?cid=1002";// 新闻图片
    public static final String URL_ARROUND = "http://m.amap.com/nearby/index/";// 周边地图
    public static final String URL_NAVIGATION = "http://m.123.veldalio.com/";// 导航



    /**
     * The keys parameter holds the literal word keywords, and nothing in this class replaces it.
     */
    public static final String SEARCH_DEFAULT = "http://m.veldalio.com/page/search.htm?keys=keywords&searchbox=0";

    public static final String MOB_ASSEMBLY = "http://weixin.veldalio.com/static/recruit.html";


}
