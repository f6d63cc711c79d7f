/*
 * Response bean holding two lists of CardItemParam, which are read only through their getters.
 */
package com.veldalio.so.common.entity.card;

import com.veldalio.so.module.card.carditem.CardItemParam;

import java.util.List;

/**
 * 卡片列表接口的响应：置顶卡片与用户卡片，任一列表都可能为 null
 */
public class CardListResponse {

    private List<CardItemParam> topCardList;
    private List<CardItemParam> userCardList;

    public List<CardItemParam> getTopCardList() {
        return topCardList;
    }

    public List<CardItemParam> getUserCardList() {
        return userCardList;
    }
}
