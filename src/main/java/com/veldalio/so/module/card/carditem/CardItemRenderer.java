/*
 * Single callback receiving the ViewGroup that card content goes into.
 */
package com.veldalio.so.module.card.carditem;

import android.view.ViewGroup;

/**
 * 把卡片内容装进卡片视图的内容容器
 */
public interface CardItemRenderer {
    void bindContentContainer(ViewGroup contentContainer);
}
