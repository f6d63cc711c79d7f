/*
 * Declares the share and collection-toggle operations that every bottom menu presenter exposes.
 */
package com.veldalio.so.news.bottommenu;

import com.veldalio.so.common.entity.ShareInfoEntity;

public interface BottomMenuPresenter {

    void share(ShareInfoEntity snippetInfo);

    void setCollect();

    boolean isCollect();
}
