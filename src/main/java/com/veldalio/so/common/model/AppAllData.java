/*
 * Turns one JSON object string into app settings: page and picture addresses, two switches, a logo
 * description and a list of columns. The constructor copies each top-level key only when present,
 * then reads the logo object and the column array. All of it sits in one try block, so a JSON
 * error stops parsing there and keeps whatever was already set. isValid lets callers check a
 * string before constructing, and the accessors expose the fields without further checks.
 */
package com.veldalio.so.common.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取app数据
 */
public class AppAllData{
    /**
     * Most string defaults are the literal text null rather than a Java null, so a key missing
     * from the JSON reads back as that text; feedbackurl and searchWord default to empty instead.
     */
    private String abouturl = "null";//关于我们地址
    private String backgroundPicture = "null";
    private String menuBackgroundPicture = "null";
    private String feedbackurl = "";//意见反馈
    private String focusNewsName = "null";//新闻焦点
    private String hotWordName = "null";//热门搜索词
    private String helpurl = "null";//帮助地址
    private String searchWord = "";//自定义搜索过程中框内的 搜索字段
    private String version = "null";//"数据的固定version"

    private boolean showCard = true;//默认开启true
    private boolean switchFace = true;//默认开启true

    /**
     * Built up front so the getter returns an object even when the JSON has no logo.
     */
    private logoPictureVo logoPictureVo = new logoPictureVo();
    private List<NewColumItem> newColums = new ArrayList<>();

    /**
     * A string that does not parse throws on the first line of the try, which is only printed and
     * leaves every field at its default.
     */
    public AppAllData(String jsonStr) {
        try {
            JSONObject appdata = new JSONObject(jsonStr);
            if (appdata.has("abouturl"))
                abouturl = appdata.getString("abouturl");
            if (appdata.has("backgroundPicture"))
                backgroundPicture = appdata.getString("backgroundPicture");
            if (appdata.has("menuBackgroundPicture"))
                menuBackgroundPicture = appdata.getString("menuBackgroundPicture");
            if (appdata.has("feedbackurl"))
                feedbackurl = appdata.getString("feedbackurl");
            if (appdata.has("helpurl"))
                helpurl = appdata.getString("helpurl");
            if (appdata.has("focusNewsName"))
                focusNewsName = appdata.getString("focusNewsName");
            if (appdata.has("hotWordName"))
                hotWordName = appdata.getString("hotWordName");
            if (appdata.has("searchWord"))
                searchWord = appdata.getString("searchWord");
            if (appdata.has("version"))
                version = appdata.getString("version");
            // optBoolean accepts a boolean or its text form; any other present value, such as 1,
            // sets the switch to false instead of keeping the true default.
            if (appdata.has("showCard"))
                showCard = appdata.optBoolean("showCard");
            if (appdata.has("switchFace"))
                switchFace = appdata.optBoolean("switchFace");

            // getJSONObject throws when this key is absent or not an object, which skips the logo
            // and every column; input holding only abouturl ends with that one field set and no
            // columns.
            JSONObject jsonLogoPictureVo = appdata.getJSONObject("logoPictureVo");
            // Absent logo keys become empty text or 0 through optString and optInt.
            logoPictureVo.setLinkUrl(jsonLogoPictureVo.optString("linkUrl"));
            logoPictureVo.setLocation(jsonLogoPictureVo.optInt("location"));
            logoPictureVo.setName(jsonLogoPictureVo.optString("name"));
            logoPictureVo.setPictureUrl(jsonLogoPictureVo.optString("pictureUrl"));

            // An entry that is not an object throws and ends the loop, keeping the columns already
            // added.
            JSONArray jsonNewColums = appdata.getJSONArray("newColums");
            for (int i = 0; i < jsonNewColums.length(); i++) {
                JSONObject columItem = jsonNewColums.getJSONObject(i);
                NewColumItem colum = new NewColumItem();
                colum.setName(columItem.optString("name"));
                colum.setLinkUrl(columItem.optString("linkUrl"));
                colum.setPictureUrl(columItem.optString("pictureUrl"));
                colum.setPlaceHolder(columItem.optString("placeHolder"));
                colum.setSearchUrl(columItem.optString("searchUrl"));
                colum.setTitle(columItem.optString("title"));
                colum.setColor(columItem.optString("color"));
                // The JSON key isMore feeds setMore, and downpictureUrl below has a lowercase p.
                colum.setMore(columItem.optBoolean("isMore"));
                colum.setDownPictureUrl(columItem.optString("downpictureUrl"));
                newColums.add(colum);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for a non-blank string, other than the text null, that parses as a JSON object;
     * array text such as [1] gives false. The parsed object is dropped, so the constructor parses
     * the string again.
     */
    public static boolean isValid(String jsonStr) {
        boolean isValid = false;
        if (jsonStr != null && !jsonStr.equals("") && !jsonStr.trim().equals("") && !jsonStr.equals("null")) {
            try {
                new JSONObject(jsonStr);
                isValid = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return isValid;
    }

    public String getAbouturl() {
        return abouturl;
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
     * Keeps the caller's list itself, and getNewColums returns that same live list.
     */
    public void setNewColums(List<NewColumItem> colums) {
        newColums = colums;
    }

    public List<NewColumItem> getNewColums() {
        return newColums;
    }

    public String getFeedbackurl() {
        return feedbackurl;
    }

    public void setFeedbackurl(String feedbackurl) {
        this.feedbackurl = feedbackurl;
    }
    public void setFocusNewsName(String focusNewsName){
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

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public boolean isSwitchFace() {
        return switchFace;
    }

    public void setSwitchFace(boolean switchFace) {
        this.switchFace = switchFace;
    }
}
