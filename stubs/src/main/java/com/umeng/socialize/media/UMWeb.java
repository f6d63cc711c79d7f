// Stand-in for the Umeng share SDK's UMWeb: a web page to share (address, title, description, thumbnail, text).
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;
    /** The text sent with the link by platforms that take text (SMS, Weibo). */
    public String mText;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
