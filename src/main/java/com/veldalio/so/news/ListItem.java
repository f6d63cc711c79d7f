/*
 * Describes one entry in the news lists, and can move between screens both as a Parcelable and
 * through Java serialization. Parcel reading and writing mirror each other field by field, with
 * the two dates encoded as millisecond longs. Equality and hashing use id alone, so items from
 * different loads that share an id count as the same entry in collections.
 */
package com.veldalio.so.news;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

/**
 * 新闻列表项: 新闻、图集、视频共用, 也用于收藏、推送消息及阅读历史
 */
public class ListItem implements Parcelable, java.io.Serializable {
    /**
     * The only key for equals and hashCode; nid is a separate field and plays no part in identity.
     */
    private String id;
    private String nid;
    private String title;
    private String description;
    private String url;
    private String mname;
    private String time;
    /** 列表样式, "3"为图集 */
    private String type;
    private String newsType;
    private String sign;
    private String hotRecNew;
    private boolean isComment;
    /**
     * Parcelled with writeStringList, which keeps a null list apart from an empty one.
     */
    private List<String> pictureList;
    /** 视频封面 */
    private String picture;
    /**
     * A count kept as a String and not parsed here.
     */
    private String tujiImageCount;
    private String videoApi;
    private String videoUrl;
    private String letvUrl;
    private String leshidianbo;
    private String duration;
    /** 阅读时间, 阅读历史使用 */
    private Date readTime;
    /** 阅读日期(天), 阅读历史按天分组 */
    private Date yearsTime;

    /**
     * Leaves every object field null and isComment false.
     */
    public ListItem() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. A new field has to go at the
     * same position in both places, or every later field shifts.
     */
    protected ListItem(Parcel in) {
        id = in.readString();
        nid = in.readString();
        title = in.readString();
        description = in.readString();
        url = in.readString();
        mname = in.readString();
        time = in.readString();
        type = in.readString();
        newsType = in.readString();
        sign = in.readString();
        hotRecNew = in.readString();
        // Any non-zero byte reads as true.
        isComment = in.readByte() != 0;
        // Returns null when a null list was written, and a new ArrayList otherwise.
        pictureList = in.createStringArrayList();
        picture = in.readString();
        tujiImageCount = in.readString();
        videoApi = in.readString();
        videoUrl = in.readString();
        letvUrl = in.readString();
        leshidianbo = in.readString();
        duration = in.readString();
        // -1 marks a null Date; any other value is milliseconds since the epoch, so 1500 becomes a
        // Date 1500 ms after it.
        long read = in.readLong();
        readTime = read == -1 ? null : new Date(read);
        long years = in.readLong();
        yearsTime = years == -1 ? null : new Date(years);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nid);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(mname);
        dest.writeString(time);
        dest.writeString(type);
        dest.writeString(newsType);
        dest.writeString(sign);
        dest.writeString(hotRecNew);
        // The flag travels as one byte, 1 or 0.
        dest.writeByte((byte) (isComment ? 1 : 0));
        dest.writeStringList(pictureList);
        dest.writeString(picture);
        dest.writeString(tujiImageCount);
        dest.writeString(videoApi);
        dest.writeString(videoUrl);
        dest.writeString(letvUrl);
        dest.writeString(leshidianbo);
        dest.writeString(duration);
        // Writes -1 for a null Date, which the reading side turns back into null. The two dates
        // must stay in this order.
        dest.writeLong(readTime != null ? readTime.getTime() : -1);
        dest.writeLong(yearsTime != null ? yearsTime.getTime() : -1);
    }

    @Override
    public int describeContents() {
        // 0 says there are no file descriptors in the parcel.
        return 0;
    }

    /**
     * Android finds this field by name when unparcelling; newArray serves typed arrays of items.
     */
    public static final Creator<ListItem> CREATOR = new Creator<ListItem>() {
        @Override
        public ListItem createFromParcel(Parcel in) {
            return new ListItem(in);
        }

        @Override
        public ListItem[] newArray(int size) {
            return new ListItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getHotRecNew() {
        return hotRecNew;
    }

    public void setHotRecNew(String hotRecNew) {
        this.hotRecNew = hotRecNew;
    }

    public boolean isIsComment() {
        return isComment;
    }

    public void setIsComment(boolean isComment) {
        this.isComment = isComment;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this item.
     */
    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTujiImageCount() {
        return tujiImageCount;
    }

    public void setTujiImageCount(String tujiImageCount) {
        this.tujiImageCount = tujiImageCount;
    }

    public String getVideoApi() {
        return videoApi;
    }

    public void setVideoApi(String videoApi) {
        this.videoApi = videoApi;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLetvUrl() {
        return letvUrl;
    }

    public void setLetvUrl(String letvUrl) {
        this.letvUrl = letvUrl;
    }

    public String getLeshidianbo() {
        return leshidianbo;
    }

    public void setLeshidianbo(String leshidianbo) {
        this.leshidianbo = leshidianbo;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Date getReadTime() {
        return readTime;
    }

    /**
     * Stores the given Date object itself, so later changes to that object show here.
     */
    public void setReadTime(Date readTime) {
        this.readTime = readTime;
    }

    public Date getYearsTime() {
        return yearsTime;
    }

    public void setYearsTime(Date yearsTime) {
        this.yearsTime = yearsTime;
    }

    /** 同一条新闻(id 相同)视为相等: 刷新和加载更多据此去掉已列出的条目 */
    @Override
    public boolean equals(Object o) {
        // Only ids are compared: two items with id "7" but different titles are equal. An item
        // whose id is null is never equal to any item.
        return o instanceof ListItem && id != null && id.equals(((ListItem) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}
