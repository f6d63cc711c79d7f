/*
 * String constants naming the service categories that a voice-understanding reply can report in
 * its service field. VoiceActivity matches the parsed service against these values, ignoring case,
 * to choose a handler.
 */
package com.veldalio.so.module.voice;

//服务类型
public class ServiceType {
	public static final String TEL = "telephone";//电话
	public static final String MAP = "map";//地图
	public static final String RESTAURANT = "restaurant";//美食
	public static final String WEATHER = "weather";//天气
	public static final String HOTEL = "hotel";//酒店
	public static final String NEWS = "news";//新闻
	public static final String SMS = "message";//短信
	public static final String CALC = "calc";//计算
	public static final String BAIKE = "baike";//百科
	/**
	 * VoiceActivity.analysisData compares only this constant and APP against the parsed service;
	 * the others are not read there.
	 */
	public static final String WEBSITE = "website";//网址
	public static final String APP = "app";//应用  
	public static final String SCHEDULE = "schedule";//设置提醒
	public static final String VIDEO = "video";//视频
	public static final String PERSON = "person";//人物
	public static final String FEATURESERVICE = "featureservice";//特色服务
	public static final String COMMONSEARCH = "commonSearch";//通用搜索
	public static final String RANK = "rank";//排行榜
	public static final String FAQ = "faq";//常见问题
	public static final String OPENQA = "openqa";//问答
	public static final String WEBSEARCH = "websearch";//网络搜索
}
