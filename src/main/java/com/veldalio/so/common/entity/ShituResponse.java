/*
 * Holds one url; with no setter or constructor, it stays null unless set by reflection.
 */
package com.veldalio.so.common.entity;

public class ShituResponse {

    private String url;

    public String getUrl() {
        return url;
    }
}
