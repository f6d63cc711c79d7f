/*
 * One block of parsed news content that can travel between components as a Parcelable. The Parcel
 * constructor must read the six strings in exactly the order writeToParcel writes them.
 */
package com.veldalio.so.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新闻正文中的一段内容(文字、图片、动图、视频), 图集中的一张图片
 */
public class ContentBean implements Parcelable {
    /** 内容类型, RenderFactory按它选择渲染器 */
    private String type;
    /** 文字内容或图片地址 */
    private String value;
    /** 视频地址 */
    private String mediaUrl;
    /** 图片描述 */
    private String title;
    /**
     * Width and height are kept as strings and are not parsed here.
     */
    private String width;
    private String height;

    /**
     * Leaves all six fields null.
     */
    public ContentBean() {
    }

    /**
     * Protected, so other code builds instances through CREATOR. Reading a field out of order
     * would shift every later field into the wrong slot.
     */
    protected ContentBean(Parcel in) {
        type = in.readString();
        value = in.readString();
        mediaUrl = in.readString();
        title = in.readString();
        width = in.readString();
        height = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so fields that were never set survive a round trip as null.
        dest.writeString(type);
        dest.writeString(value);
        dest.writeString(mediaUrl);
        dest.writeString(title);
        dest.writeString(width);
        dest.writeString(height);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, and uses
     * newArray for typed arrays.
     */
    public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
        @Override
        public ContentBean createFromParcel(Parcel in) {
            return new ContentBean(in);
        }

        @Override
        public ContentBean[] newArray(int size) {
            return new ContentBean[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    @Override
    public String toString() {
        // Leaves out title, width and height.
        return "ContentBean{type=" + type + ", value=" + value + ", mediaUrl=" + mediaUrl + "}";
    }
}
