/*
 * Turns one JSON configuration string into a settings object holding URLs, picture addresses,
 * display flags, a logo entry, a list of columns and two URL filter lists. All parsing happens in
 * the constructor. Each optional scalar key overwrites its field default only when the key is
 * present. The logo object and the column array are read with calls that throw when the key is
 * absent, and any JSONException ends parsing at that point, leaving later fields at their
 * defaults. The static isValid check can be run on raw text to see whether it parses as a JSON
 * object; the other methods are plain accessors.
 */
package com.veldalio.so.common.entity.appInit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppAllData {
	
	/**
	 * Absent keys leave the four-character text "null" rather than a null reference, except
	 * feedbackurl, searchWord, homeTop and homeBottom, which default to an empty string.
	 */
	private String abouturl="null";
	private String backgroundPicture="null";
	private String menuBackgroundPicture="null";
	private String feedbackurl="";
	private String focusNewsName="null";
	private String hotWordName="null";
	private String helpurl="null";
	private String discoverURL="null";
	private String searchWord = "";
	private String version="null";
	
	private String weatherDetailURL = "null";//查看更多的天气URL
	private boolean useCard = false;
	
	private String homeTop = "" ;
	private String homeBottom = "" ;
	/**
	 * Filled from the JSON key manageCard, not showCard.
	 */
	@Deprecated
	private boolean showCard;
	private boolean switchFace = true;
	private logoPictureVo logoPictureVo = new logoPictureVo();
	private List<NewColumnItem> newColums = new ArrayList<NewColumnItem>();
	/**
	 * Plain URL strings taken from the optional blackUrl array; getUrlFilters returns this same
	 * list, so callers can change it in place.
	 */
	private List<String> UrlFilters = new ArrayList<String>();
	/**
	 * Entries from the optional blackUrlList array, each holding a numeric type and a url.
	 */
	private List<UrlItem> FineUrlFilters = new ArrayList<UrlItem>();//更精细的url过滤
	
	public List<String> getUrlFilters() {
		return UrlFilters;
	}

	public List<UrlItem> getFineUrlFilters() {
		return FineUrlFilters;
	}

	/**
	 * A malformed string, or a missing logoPictureVo or newColums key, throws a JSONException,
	 * which is only printed. Fields set before the failure keep their parsed values and the rest
	 * keep their defaults; for example, text with abouturl but no logoPictureVo yields that
	 * abouturl, no columns and two empty filter lists.
	 */
	public AppAllData(String jsonStr){
		try {
			JSONObject json = new JSONObject(jsonStr);
			// Each key is checked with has() first, so a missing key keeps the default instead of
			// throwing from getString.
			if(json.has("abouturl")){
				abouturl = json.getString("abouturl");
			}
			if(json.has("backgroundPicture")){
				backgroundPicture = json.getString("backgroundPicture");
			}
			
			if (json.has("menuBackgroundPicture")) {
				menuBackgroundPicture = json.getString("menuBackgroundPicture");
			}
			if(json.has("feedbackurl")){
				feedbackurl = json.getString("feedbackurl");
			}
			if(json.has("helpurl")){
				helpurl = json.getString("helpurl");
			}
			if(json.has("discoverURL")){
				discoverURL = json.getString("discoverURL");
			}
			if(json.has("focusNewsName")){
				focusNewsName = json.getString("focusNewsName");
			}
			if(json.has("hotWordName")){
				hotWordName = json.getString("hotWordName");
			}
			if(json.has("searchWord")){
				searchWord = json.getString("searchWord");
			}
			if(json.has("version")){
				version = json.getString("version");
			}

			// optBoolean gives false for a value it cannot read as a boolean, so a present but
			// unreadable switchFace turns its true default into false.
			if(json.has("manageCard")){
				showCard = json.optBoolean("manageCard");
			}
			
			if(json.has("useCard")){
				useCard = json.optBoolean("useCard");
			}
			
			if(json.has("homeTop")){
				homeTop = json.optString("homeTop");
			}
			if(json.has("homeBottom")){
				homeBottom = json.optString("homeBottom");
			}
			
			if(json.has("switchFace")){
				switchFace = json.optBoolean("switchFace");
			}
			// The JSON key is weatherurl, while the field is weatherDetailURL.
			if(json.has("weatherurl")){
				weatherDetailURL = json.optString("weatherurl");
			}
			// getJSONObject here and getJSONArray below throw when the key is missing or holds
			// another type, which skips the columns and both filter lists.
			JSONObject logoJson = json.getJSONObject("logoPictureVo");

			// Missing logo subkeys become empty strings, and a missing location becomes 0.
			logoPictureVo.setLinkUrl(logoJson.optString("linkUrl"));
			logoPictureVo.setLocation(logoJson.optInt("location"));
			logoPictureVo.setName(logoJson.optString("name"));
			logoPictureVo.setPictureUrl(logoJson.optString("pictureUrl"));
			
			JSONArray array = json.getJSONArray("newColums");
			
			for(int index = 0;index<array.length();index++){
				// A non-object element throws and ends parsing, keeping the columns already added.
				// Absent keys give empty strings and isMore gives false; the down picture key is
				// downpictureUrl, with a lowercase p.
				JSONObject o = array.getJSONObject(index);
				NewColumnItem item = new NewColumnItem();
				item.setName(o.optString("name"));
				item.setLinkUrl(o.optString("linkUrl"));
				item.setPictureUrl(o.optString("pictureUrl"));
				item.setPlaceHolder(o.optString("placeHolder"));
				item.setSearchUrl(o.optString("searchUrl"));
				item.setTitle(o.optString("title"));
				item.setColor(o.optString("color"));
				item.setMore(o.optBoolean("isMore"));
				item.setDownPictureUrl(o.optString("downpictureUrl"));
				newColums.add(item);
			}
			
			// optJSONArray returns null when blackUrl is absent, and the null test in the loop
			// condition then skips the loop.
			JSONArray blackArray = json.optJSONArray("blackUrl");
			for(int index = 0; blackArray != null && index < blackArray.length(); index++){
				String blackStr = blackArray.optString(index);
				UrlFilters.add(blackStr);
			}
			
			JSONArray blackUrlList = json.optJSONArray("blackUrlList");
			// A non-object element throws and stops the loop, keeping the items already added; a
			// missing type becomes 0 and a missing url becomes empty.
			for(int i = 0; blackUrlList != null && i < blackUrlList.length(); i++){
				UrlItem urlItem = new UrlItem();
				JSONObject object = blackUrlList.getJSONObject(i);
				int type = object.optInt("type");
				urlItem.setType(type);
				String url = object.optString("url");
				urlItem.setUrl(url);
				FineUrlFilters.add(urlItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only for text that parses as a JSON object. Null, empty, whitespace-only and
	 * the literal "null" return false without parsing. For "[1]" the text parses as an array, the
	 * constructor throws, and the result is false.
	 */
	public static boolean isValid(String value){
		boolean flag = false;
		if(null == value || value.equals("")||value.trim().equals("")||value.equals("null")){
			flag = false;
		}else{
			try {
				new JSONObject(value);
				flag = true;
			} catch (JSONException e) {
				e.printStackTrace();
				flag = false;
			}
		}
		return flag;
	}
	public String getAbouturl() {
		return abouturl;
	}
	public String getDiscoverURL() {
		return discoverURL;
	}
	public void setAbouturl(String abouturl) {
		this.abouturl = abouturl;
	}

	public void setBackgroundPicture(String backgroundPicture) {
		this.backgroundPicture = backgroundPicture;
	}


	public String getBackgroundPicture() {
		return backgroundPicture;
	}

    public String getMenuBackgroundPicture() {
        return menuBackgroundPicture;
    }

	/**
	 * Replaces the list reference that the constructor filled.
	 */
	public void setNewColums(List<NewColumnItem> newColums) {
		this.newColums = newColums;
	}

	public List<NewColumnItem> getNewColums() {
		return newColums;
	}

	public String getFeedbackurl() {
		return feedbackurl;
	}

	public void setFeedbackurl(String feedbackurl) {
		this.feedbackurl = feedbackurl;
	}

	public void setFocusNewsName(String focusNewsName) {
		this.focusNewsName = focusNewsName;
	}

	public String getFocusNewsName() {
		return focusNewsName;
	}

	public String getHelpurl() {
		return helpurl;
	}

	public void setHelpurl(String helpurl) {
		this.helpurl = helpurl;
	}

	public void setHotWordName(String hotWordName) {
		this.hotWordName = hotWordName;
	}

	public String getHotWordName() {
		return hotWordName;
	}



	/**
	 * Returns the same instance the constructor filled, not a copy.
	 */
	public logoPictureVo getLogoPictureVo() {
		return logoPictureVo;
	}

	public void setLogoPictureVo(logoPictureVo logoPictureVo) {
		this.logoPictureVo = logoPictureVo;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public boolean isShowCard() {
		return showCard;
	}

	public void setShowCard(boolean showCard) {
		this.showCard = showCard;
	}
	
	public String getSearchWord() {
		return searchWord;
	}

	public boolean getUseCard() {
		return useCard;
	}

	public void setUseCard(boolean useCard) {
		this.useCard = useCard;
	}

	public String getHomeTop() {
		return homeTop;
	}

	public void setHomeTop(String homeTop) {
		this.homeTop = homeTop;
	}

	public String getHomeBottom() {
		return homeBottom;
	}

	public void setHomeBottom(String homeBottom) {
		this.homeBottom = homeBottom;
	}

	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}

	public String getWeatherDetailURL() {
		return weatherDetailURL;
	}

	public void setWeatherDetailURL(String weatherDetailURL) {
		this.weatherDetailURL = weatherDetailURL;
	}

	public boolean isSwitchFace() {
		return switchFace;
	}

	public void setSwitchFace(boolean switchFace) {
		this.switchFace = switchFace;
	}

}
