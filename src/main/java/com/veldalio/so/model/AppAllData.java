/*
 * Turns one JSON configuration string into an object of app settings: URLs, picture addresses,
 * labels, a version, a card flag, one logo item and a list of columns. The constructor first sets
 * safe starting values, then copies each optional key that is present, then reads the required
 * logo object and column array. Any JSONException ends parsing at that point, keeping whatever was
 * already copied and the starting values for the rest. isValid lets a caller check a string before
 * building from it, and the setters and getters expose each field afterwards.
 */
package com.veldalio.so.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppAllData {
    /**
     * Most string fields start as the literal text "null" rather than a Java null, so a key
     * missing from the JSON still gives a non-null string; feedbackurl and searchWord start empty
     * instead.
     */
    private String abouturl = "null";
    private String backgroundPicture = "null";
    private String menuBackgroundPicture = "null";
    /**
     * Filled in array order from "newColums"; it stays empty when parsing stops before the array
     * is read.
     */
    private List<NewColumItem> newColums;
    private String feedbackurl = "";
    private String focusNewsName = "null";
    private String hotWordName = "null";
    private String helpurl = "null";
    private String searchWord = "";
    private String version="null";
    private logoPictureVo logoPictureVo;
    /**
     * Stays true unless the JSON holds "showCard"; optBoolean then yields false for any value that
     * is not a boolean or a "true"/"false" string.
     */
    private boolean showCard = true;
    public AppAllData(String appdataStr){
        // Both objects are created before parsing, so getNewColums and getLogoPictureVo return
        // non-null objects even when the JSON is rejected.
        newColums = new ArrayList<NewColumItem>();
        logoPictureVo = new logoPictureVo();

        JSONObject appdata;
        JSONObject jsonLogoPictureVo;
        JSONArray jsonNewColums;
        JSONObject columItem;
        try {
            // A string that is not a JSON object throws here, leaving every field at its starting
            // value.
            appdata = new JSONObject(appdataStr);

            if (appdata.has("abouturl")) {
                abouturl = appdata.getString("abouturl");
            }

            if (appdata.has("backgroundPicture")) {
                backgroundPicture = appdata.getString("backgroundPicture");
            }
            if (appdata.has("menuBackgroundPicture")) {
                menuBackgroundPicture = appdata.getString("menuBackgroundPicture");
            }

            if (appdata.has("feedbackurl")) {
                feedbackurl = appdata.getString("feedbackurl");
            }

            if (appdata.has("helpurl")) {
                helpurl = appdata.getString("helpurl");
            }

            if (appdata.has("focusNewsName")) {
                focusNewsName = appdata.getString("focusNewsName");
            }
            if (appdata.has("hotWordName")) {
                hotWordName = appdata.getString("hotWordName");
            }
            if(appdata.has("searchWord")){
                searchWord = appdata.getString("searchWord");
            }
            if (appdata.has("version")) {
                version = appdata.getString("version");
            }
            if (appdata.has("showCard")) {
                showCard = appdata.optBoolean("showCard");
            }
            // Unlike the guarded keys above, this key is required: if it is missing or not an
            // object, the throw skips both the logo and the whole column list.
            jsonLogoPictureVo = appdata.getJSONObject("logoPictureVo");
            // The inner keys use opt* reads, so a missing one gives an empty string, or 0 for
            // location, instead of ending the parse.
            logoPictureVo.setLinkUrl(jsonLogoPictureVo.optString("linkUrl"));
            logoPictureVo.setLocation(jsonLogoPictureVo.optInt("location"));
            logoPictureVo.setName(jsonLogoPictureVo.optString("name"));
            logoPictureVo.setPictureUrl(jsonLogoPictureVo.optString("pictureUrl"));

            // Also required; each element must be an object, or the loop stops midway. For
            // example, an array of three where the second is a string leaves one column in the
            // list.
            jsonNewColums = appdata.getJSONArray("newColums");
            for(int i=0;i<jsonNewColums.length();i++) {
                columItem = jsonNewColums.getJSONObject(i);
                NewColumItem colum = new NewColumItem();
                colum.setName(columItem.optString("name"));
                colum.setLinkUrl(columItem.optString("linkUrl"));
                colum.setPictureUrl(columItem.optString("pictureUrl"));
                colum.setPlaceHolder(columItem.optString("placeHolder"));
                colum.setSearchUrl(columItem.optString("searchUrl"));
                colum.setTitle(columItem.optString("title"));
                colum.setColor(columItem.optString("color"));
                // The JSON key is "isMore", while the setter is named setMore.
                colum.setMore(columItem.optBoolean("isMore"));
                newColums.add(colum);
            }


        } catch (JSONException e) {
            // The failure is only printed; the object is still returned with partly filled fields,
            // and the return adds nothing because it is the constructor's last step.
            e.printStackTrace();
            return;
        }

    }
    /**
     * 判断字符串是否为合法的json string
     */
    public static boolean isValid(String sJson){
        // Rejects null, the empty string, whitespace-only text and the literal text "null" before
        // trying to parse.
        if (null == sJson || sJson.equals("") || sJson.trim().equals("") || sJson.equals("null")){
            return false;
        }
        try {
            // Only checks that the text parses as a JSON object; an object that lacks
            // logoPictureVo or newColums passes here, yet the constructor stops early on it.
            JSONObject appdata = new JSONObject(sJson);
            return  true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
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
     * Replaces the list reference itself, so the caller's list becomes this object's list.
     */
    public void setNewColums(List<NewColumItem> newColums) {
        this.newColums = newColums;
    }

    /**
     * Returns the internal list, not a copy, so changes made by the caller change this object.
     */
    public List<NewColumItem> getNewColums() {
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
}
