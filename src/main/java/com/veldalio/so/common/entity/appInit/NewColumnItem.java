/*
 * A data holder that travels two ways: as a Parcelable, written and read field by field in a fixed
 * order, and as a Serializable, through default Java serialization of the same fields. A Parcel
 * carries no field names, so the parcel constructor and writeToParcel must list the fields in the
 * same order; a new field goes at the same position in both.
 */
package com.veldalio.so.common.entity.appInit;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 首页栏目。字段名与服务器 JSON 的键一致（downpictureUrl、isMore），
 * 以便 Gson 直接解析；整项可作为 Parcelable 放进 Bundle 传给栏目页。
 */
public class NewColumnItem implements Parcelable, Serializable {

    /**
     * Kept at 1 so serialized data stays readable by this class; changing it makes earlier stored
     * copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String title;
    private String type;
    private String pictureUrl;
    private String downpictureUrl;
    private String color;
    private String placeHolder;
    private String linkUrl;
    private String searchUrl;
    private boolean isMore;

    public NewColumnItem() {
    }

    /**
     * Same order as writeToParcel: nine strings, then one byte for isMore.
     */
    protected NewColumnItem(Parcel in) {
        name = in.readString();
        title = in.readString();
        type = in.readString();
        pictureUrl = in.readString();
        downpictureUrl = in.readString();
        color = in.readString();
        placeHolder = in.readString();
        linkUrl = in.readString();
        searchUrl = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isMore = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(pictureUrl);
        dest.writeString(downpictureUrl);
        dest.writeString(color);
        dest.writeString(placeHolder);
        dest.writeString(linkUrl);
        dest.writeString(searchUrl);
        dest.writeByte((byte) (isMore ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable requires a public static field named CREATOR; the system finds it by reflection
     * when it rebuilds the item from a Parcel.
     */
    public static final Creator<NewColumnItem> CREATOR = new Creator<NewColumnItem>() {
        @Override
        public NewColumnItem createFromParcel(Parcel in) {
            return new NewColumnItem(in);
        }

        @Override
        public NewColumnItem[] newArray(int size) {
            // Returns an array of nulls of the requested length, filled later by the caller.
            return new NewColumnItem[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * The accessors spell it DownPicture, while the field keeps the JSON key's spelling
     * downpictureUrl.
     */
    public String getDownPictureUrl() {
        return downpictureUrl;
    }

    public void setDownPictureUrl(String downpictureUrl) {
        this.downpictureUrl = downpictureUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }
}
