/*
 * Serializable value holder with no logic beyond accessors. It carries plain strings such as a
 * version, several URLs and picture addresses, plus boolean switches, two logo objects, six lists
 * and three nested bean classes for column and logo entries. Each getter returns its field as
 * stored, except that getBlackUrlList and getHotWordList hand back a fresh empty list for null,
 * and LogoPictureVoNewBean.getNewPictureUrl hands back an empty string. Setters store what they
 * are given without checks, so null values and null lists pass straight through to readers. No
 * call order is needed.
 */
package com.veldalio.so.common.entity;

import com.veldalio.so.common.entity.appInit.NewColumnItem;
import com.veldalio.so.common.entity.appInit.NewsMenuVoListBean;
import com.veldalio.so.common.entity.appInit.UrlItem;
import com.veldalio.so.ui.video.entity.VideoMenuVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape.
 * Changing its fields or non-private methods changes that value, and instances serialized earlier
 * then fail to read back. Serializing succeeds only if the lists and every object held in them are
 * serializable too.
 */
public class AppServerEntity implements Serializable {

    /**
     * Read through getBlackUrlList, which hides a null value from callers; code inside the class
     * still sees the raw null.
     */
    private List<UrlItem> blackUrlList;
    /**
     * 服务器端版本号
     */
    private String version;
    /**
     * 热词
     */
    private List<String> hotWordList;
    /**
     * 搜索框默认提示词
     */
    private String searchWord;
    /**
     * 关于搜适地址
     */
    private String abouturl;
    /**
     * 意见反馈
     */
    private String feedbackurl;
    /**
     * 使用帮助
     */
    private String helpurl;
    /**
     * 搜索连接
     */
    private String searchboxurl;
    /**
     * 天气
     */
    private String weatherurl;

    private String discoverURL;

    private String backgroundPicture;//背景图片
    /**
     * Kept alongside backgroundPicture rather than replacing it. Neither getter falls back to the
     * other, so each may be set or null on its own, and the same holds for the other _new pairs
     * below.
     */
    private String backgroundPicture_new;
    //首页动态背景
    private String homeTop;
    private String homeBottom;


    private String menuBackgroundPicture;
    //换肤
    private String menuBackgroundPicture_new;


    /**
     * newShowCard, switchFace, switchMusic, manageCard and useCard are primitives, so each reads
     * false until set.
     */
    private boolean newShowCard;
    private boolean switchFace;
    private boolean switchMusic;
    private String focusNewsName;

    private boolean manageCard;

    //使用更新搜索卡片
    private boolean useCard;

    /**
     * May be null, and getLogoPictureVo returns it unchanged; logoPictureVo_new is a separate
     * object of a separate class, not a copy of this one.
     */
    private LogoPictureVoBean logoPictureVo;
    //换肤
    private LogoPictureVoNewBean logoPictureVo_new;


    //搜索框提示语句
    private String hotWordName;
    /**
     * apps, urls and scriptAtferLaunch are held as single strings; nothing here splits or parses
     * them.
     */
    private String apps;
    private String urls;
    private String scriptAtferLaunch;
    //发现频道数据
    private List<NewColumsBean> newColums;
    //换肤
    private List<NewColumnItem> newColums_new;
    //新闻
    private List<NewsMenuVoListBean> newsMenuVoList;
    //视屏
    private List<VideoMenuVo> videoMenuVoList;


    /**
     * Returns a new empty ArrayList when the field is null but does not store it, so items added
     * to that list are lost. With the field unset, getBlackUrlList().add(item) followed by
     * getBlackUrlList().size() gives 0. When the field is set, the stored list itself is returned
     * and changes to it do show in the entity.
     */
    public List<UrlItem> getBlackUrlList() {
        if (blackUrlList == null) {
            return new ArrayList<>();
        }
        return blackUrlList;
    }

    /**
     * Stores the reference as given, so later changes to the caller's list show through this
     * entity. Passing null is allowed and makes the getter return an empty list again.
     */
    public void setBlackUrlList(List<UrlItem> blackUrlList) {
        this.blackUrlList = blackUrlList;
    }

    public String getAbouturl() {
        return abouturl;
    }

    public void setAbouturl(String abouturl) {
        this.abouturl = abouturl;
    }

    public String getApps() {
        return apps;
    }

    public void setApps(String apps) {
        this.apps = apps;
    }

    public String getBackgroundPicture() {
        return backgroundPicture;
    }

    public void setBackgroundPicture(String backgroundPicture) {
        this.backgroundPicture = backgroundPicture;
    }

    public String getBackgroundPicture_new() {
        return backgroundPicture_new;
    }

    public void setBackgroundPicture_new(String backgroundPicture_new) {
        this.backgroundPicture_new = backgroundPicture_new;
    }

    public String getDiscoverURL() {
        return discoverURL;
    }

    public void setDiscoverURL(String discoverURL) {
        this.discoverURL = discoverURL;
    }

    public String getFeedbackurl() {
        return feedbackurl;
    }

    public void setFeedbackurl(String feedbackurl) {
        this.feedbackurl = feedbackurl;
    }

    public String getFocusNewsName() {
        return focusNewsName;
    }

    public void setFocusNewsName(String focusNewsName) {
        this.focusNewsName = focusNewsName;
    }

    public String getHelpurl() {
        return helpurl;
    }

    public void setHelpurl(String helpurl) {
        this.helpurl = helpurl;
    }

    public String getHomeBottom() {
        return homeBottom;
    }

    public void setHomeBottom(String homeBottom) {
        this.homeBottom = homeBottom;
    }

    public String getHomeTop() {
        return homeTop;
    }

    public void setHomeTop(String homeTop) {
        this.homeTop = homeTop;
    }

    public String getHotWordName() {
        return hotWordName;
    }

    public void setHotWordName(String hotWordName) {
        this.hotWordName = hotWordName;
    }

    public LogoPictureVoBean getLogoPictureVo() {
        return logoPictureVo;
    }

    public void setLogoPictureVo(LogoPictureVoBean logoPictureVo) {
        this.logoPictureVo = logoPictureVo;
    }

    public LogoPictureVoNewBean getLogoPictureVo_new() {
        return logoPictureVo_new;
    }

    public void setLogoPictureVo_new(LogoPictureVoNewBean logoPictureVo_new) {
        this.logoPictureVo_new = logoPictureVo_new;
    }

    public boolean isManageCard() {
        return manageCard;
    }

    public void setManageCard(boolean manageCard) {
        this.manageCard = manageCard;
    }

    public String getMenuBackgroundPicture() {
        return menuBackgroundPicture;
    }

    public void setMenuBackgroundPicture(String menuBackgroundPicture) {
        this.menuBackgroundPicture = menuBackgroundPicture;
    }

    public String getMenuBackgroundPicture_new() {
        return menuBackgroundPicture_new;
    }

    public void setMenuBackgroundPicture_new(String menuBackgroundPicture_new) {
        this.menuBackgroundPicture_new = menuBackgroundPicture_new;
    }

    public boolean isNewShowCard() {
        return newShowCard;
    }

    public void setNewShowCard(boolean newShowCard) {
        this.newShowCard = newShowCard;
    }

    public String getScriptAtferLaunch() {
        return scriptAtferLaunch;
    }

    public void setScriptAtferLaunch(String scriptAtferLaunch) {
        this.scriptAtferLaunch = scriptAtferLaunch;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public String getSearchboxurl() {
        return searchboxurl;
    }

    public void setSearchboxurl(String searchboxurl) {
        this.searchboxurl = searchboxurl;
    }

    public boolean isSwitchFace() {
        return switchFace;
    }

    public void setSwitchFace(boolean switchFace) {
        this.switchFace = switchFace;
    }

    public boolean isSwitchMusic() {
        return switchMusic;
    }

    public void setSwitchMusic(boolean switchMusic) {
        this.switchMusic = switchMusic;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public boolean isUseCard() {
        return useCard;
    }

    public void setUseCard(boolean useCard) {
        this.useCard = useCard;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getWeatherurl() {
        return weatherurl;
    }

    public void setWeatherurl(String weatherurl) {
        this.weatherurl = weatherurl;
    }

    /**
     * Same null handling as getBlackUrlList: a fresh, unstored empty list when unset, otherwise
     * the stored list itself.
     */
    public List<String> getHotWordList() {
        if (hotWordList == null) {
            return new ArrayList<>();
        }
        return hotWordList;
    }

    public void setHotWordList(List<String> hotWordList) {
        this.hotWordList = hotWordList;
    }

    /**
     * Unlike getHotWordList, this and the three other list getters below return null when no list
     * was set, so callers must check before iterating.
     */
    public List<NewColumsBean> getNewColums() {
        return newColums;
    }

    public void setNewColums(List<NewColumsBean> newColums) {
        this.newColums = newColums;
    }

    /**
     * Holds NewColumnItem entries, a different element type from newColums, so the two lists are
     * filled and read independently.
     */
    public List<NewColumnItem> getNewColums_new() {
        return newColums_new;
    }

    public void setNewColums_new(List<NewColumnItem> newColums_new) {
        this.newColums_new = newColums_new;
    }

    public List<NewsMenuVoListBean> getNewsMenuVoList() {
        return newsMenuVoList;
    }

    public void setNewsMenuVoList(List<NewsMenuVoListBean> newsMenuVoList) {
        this.newsMenuVoList = newsMenuVoList;
    }

    public List<VideoMenuVo> getVideoMenuVoList() {
        return videoMenuVoList;
    }

    public void setVideoMenuVoList(List<VideoMenuVo> videoMenuVoList) {
        this.videoMenuVoList = videoMenuVoList;
    }

    /**
     * One entry of the newColums list, with nine strings that are each null until set and an
     * isMore flag that is false until set. It is a static nested class, so instances exist without
     * an AppServerEntity.
     */
    public static class NewColumsBean implements Serializable {


        private String name;

        private String pictureUrl;

        private String title;

        private String type;

        private String downpictureUrl;

        private String color;

        private String placeHolder;

        private String linkUrl;

        private String searchUrl;

        private boolean isMore;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        /**
         * Under JavaBeans naming, isIsMore and setIsMore expose a property called isMore, matching
         * the field name, rather than more.
         */
        public boolean isIsMore() {
            return isMore;
        }

        public void setIsMore(boolean isMore) {
            this.isMore = isMore;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getPlaceHolder() {
            return placeHolder;
        }

        public void setPlaceHolder(String placeHolder) {
            this.placeHolder = placeHolder;
        }

        public String getSearchUrl() {
            return searchUrl;
        }

        public void setSearchUrl(String searchUrl) {
            this.searchUrl = searchUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDownpictureUrl() {
            return downpictureUrl;
        }

        public void setDownpictureUrl(String downpictureUrl) {
            this.downpictureUrl = downpictureUrl;
        }


    }

    /**
     * Carries the fields of LogoPictureVoBean plus newPictureUrl but does not extend it. One
     * cannot be passed where the other is expected, and values must be copied field by field.
     */
    public static class LogoPictureVoNewBean implements Serializable {
        /**
         * linkUrl : null
         * location : 0
         * name : 头部logo
         * newPictureUrl :
         */

        private String linkUrl;
        /**
         * Primitive, so it reads 0 when never set.
         */
        private int location;
        private String name;
        private String newPictureUrl;
        private String pictureUrl;

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public int getLocation() {
            return location;
        }

        public void setLocation(int location) {
            this.location = location;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Turns a null newPictureUrl into an empty string, so callers cannot tell an unset value
         * from an empty one. pictureUrl in this class and every getter in LogoPictureVoBean return
         * their values as stored, null included.
         */
        public String getNewPictureUrl() {
            if (newPictureUrl == null) {
                return "";
            }
            return newPictureUrl;
        }

        public void setNewPictureUrl(String newPictureUrl) {
            this.newPictureUrl = newPictureUrl;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }
    }

    /**
     * Same shape as LogoPictureVoNewBean without newPictureUrl. Its getters do no null
     * substitution, so linkUrl, name and pictureUrl may come back null and location 0.
     */
    public static class LogoPictureVoBean implements Serializable {
        /**
         * linkUrl : null
         * location : 0
         * name : 头部logo
         */

        private String linkUrl;
        private int location;
        private String name;
        private String pictureUrl;


        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public int getLocation() {
            return location;
        }

        public void setLocation(int location) {
            this.location = location;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }
    }


}
