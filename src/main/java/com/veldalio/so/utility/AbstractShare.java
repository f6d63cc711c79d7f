/*
 * Template for sharing: startShare fills the content fields first, then opens the share board.
 * Subclasses supply both steps and buildShareMedia, which assembles the per-platform media.
 */
package com.veldalio.so.utility;

import com.veldalio.so.common.entity.ShareInfoEntity;

/**
 * 抽象分享内容类
 * 
 */
public abstract class AbstractShare implements ShareController {

    @Override
    public void startShare(ShareInfoEntity shareInfoEntity, int shareType) {
        // 准备分享内容
        prepareContent(shareInfoEntity);
        openShareBoard(shareType);
    }

    /**
     * 准备分享内容
     */
    protected abstract void prepareContent(ShareInfoEntity shareInfoEntity);

    /**
     * 打开分享面板
     */
    protected abstract void openShareBoard(int shareType);

    protected abstract void buildShareMedia();
}
