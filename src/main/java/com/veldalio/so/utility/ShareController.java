/*
 * Contract for starting a share of given content and for tearing it down.
 */
package com.veldalio.so.utility;

import com.veldalio.so.common.entity.ShareInfoEntity;

public interface ShareController {
    public void startShare(ShareInfoEntity shareInfoEntity, int type);

    public void onDestoryShare();
}
