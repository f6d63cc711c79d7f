/*
 * Exposes the CardItemParam a card is built from.
 */
package com.veldalio.so.module.card.carditem;

/**
 * 由服务端参数生成的卡片
 */
public interface CardItem {
    CardItemParam getCardItemParam();
}
