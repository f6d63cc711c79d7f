/*
 * Holds the contents of one first-level page as four rows of NavigateItem lists, each read and
 * written through its own plain getter and setter. No list is created or copied here, so a row
 * that was never set reads as null.
 */
package com.veldalio.so.model;

import java.util.List;

/**
 * 一级页面的具体内容属性
 */
public class LifeNavigateVoList {
    private List<NavigateItem> firstLineList; // 第一行
    private List<NavigateItem> secondLineList; // 第二行
    private List<NavigateItem> thirdLineList;// 第三行
    private List<NavigateItem> fourthLineList;// 第四行

    public List<NavigateItem> getFirstLineList() {
        return this.firstLineList;
    }

    /**
     * Stores the caller's list reference; later changes to that list show up through the getter.
     */
    public void setFirstLineList(List<NavigateItem> paramList) {
        this.firstLineList = paramList;
    }

    public List<NavigateItem> getSecondLineList() {
        return this.secondLineList;
    }

    public void setSecondLineList(List<NavigateItem> paramList) {
        this.secondLineList = paramList;
    }

    public List<NavigateItem> getThirdLineList() {
        return this.thirdLineList;
    }

    public void setThirdLineList(List<NavigateItem> paramList) {
        this.thirdLineList = paramList;
    }

    public List<NavigateItem> getFourthLineList() {
        return this.fourthLineList;
    }

    public void setFourthLineList(List<NavigateItem> paramList) {
        this.fourthLineList = paramList;
    }
}
