/*
 * Plain holder for a user's real name, city name and nameSort value, with a getter and setter for
 * each field and no other logic.
 */
package com.veldalio.so.module.profile;

public class UserProfile {
    private String realName;

    private String cityName;

    private String nameSort;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getNameSort() {
        return nameSort;
    }

    public void setNameSort(String nameSort) {
        this.nameSort = nameSort;
    }
}
