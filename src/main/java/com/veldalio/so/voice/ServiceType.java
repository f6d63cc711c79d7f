/*
 * Holds the service names that VoiceActivity compares, ignoring case, with the service field of a
 * parsed speech result.
 */
package com.veldalio.so.voice;

/**
 * Only WEBSITE and APP get their own handling in VoiceActivity, and every other value goes to the
 * home-or-search path. Each value must match the service text in results exactly, apart from case.
 */
public class ServiceType {

    /* 天气 */
    public static final String WEATHER = "weather";

    /* 打电话 */
    public static final String TEL = "telephone";

    /* 发短信 */
    public static final String SMS = "message";

    /* 开应用 */
    public static final String APP = "app";

    /* 地图 */
    public static final String MAP = "map";

    /* 搜索新闻 */
    public static final String NEWS = "news";

    /* 百科 */
    public static final String BAIKE = "baike";

    /* 搜索 */
    public static final String WEBSEARCH = "websearch";

    /* 通用搜索 */
    public static final String COMMONSEARCH = "commonSearch";

    /* 聊天 */
    public static final String OPENQA = "openqa";

    /* 计算 */
    public static final String CALC = "calc";

    /* 做日程 */
    public static final String SCHEDULE = "schedule";

    /* 排行榜 */
    public static final String RANK = "rank";

    /* 点播节目 */
    public static final String VIDEO = "video";

    /* 打开网址 */
    public static final String WEBSITE = "website";

    /* 功能 */
    public static final String FEATURESERVICE = "featureservice";
 
    /* 使用技巧FAQ */
    public static final String FAQ = "faq";  

    /* 本地地点服务-美食 */
    public static final String RESTAURANT = "restaurant";  
   
    /* 本地地点服务-宾馆 */
    public static final String HOTEL = "hotel";  
   
    /* 人物 */
    public static final String PERSON = "person";  
}
