/*
 * Template for sharing: startShare always runs the four subclass hooks in fixed order, adding the
 * platform for the type, setting content, setting up platforms, then launching, while
 * onDestoryShare is left to subclasses.
 */
package com.veldalio.so.utility;

import com.veldalio.so.common.entity.ShareInfoEntity;

public abstract class ShareContentUtilAbstract implements ShareContentUtilInterface {

    @Override
    public void startShare(ShareInfoEntity entity, int shareType) {

        addSharePlatform(shareType);

        initShareContent(entity);

        initSharePlatform();

        beginShare();
    }

    //增加分享平台
    protected abstract void addSharePlatform(int shareType);

    //初始化分享内容
    protected abstract void initShareContent(ShareInfoEntity entity);

    //初始化分享平台
    protected abstract void initSharePlatform();

    //调起分享操作
    protected abstract void beginShare();

}
