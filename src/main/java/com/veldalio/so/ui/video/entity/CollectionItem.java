package com.veldalio.so.ui.video.entity;

/**
 * 收藏的视频, 由CollectionStore按链接保存为JSON
 */
public class CollectionItem {
}
