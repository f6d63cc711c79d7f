package com.veldalio.so.utility;

import com.veldalio.so.common.entity.ShareInfoEntity;

/**
 * 分享信息接口，不同的分享平台，通过实现该接口，完成功能
 */
public interface ShareContentUtilInterface {

    /**
     * 开始分享操作
     * @param entity 要分享的内容
     * @param shareType 分享的平台
     */
    void startShare(ShareInfoEntity entity,int shareType);

    /**
     * 分享结束后的资源释放
     */
    void onDestoryShare();

}
