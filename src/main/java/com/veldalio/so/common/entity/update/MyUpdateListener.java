/*
 * Callback that receives an update status code and the version-update response.
 */
package com.veldalio.so.common.entity.update;

public interface MyUpdateListener {
    void onUpdateReturned(int updateStatus, VersionUpdateResponse updateResponse);
}
