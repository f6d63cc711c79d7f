/*
 * Both values are set once in the constructor and never change; nothing checks them, so either may
 * be null.
 */
package com.veldalio.so.common.entity;

/**
 * Title and address of the page that the collect button adds to or removes from the favourites.
 */
public class CollectionEntity {

    private String title;
    private String url;

    public CollectionEntity(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
