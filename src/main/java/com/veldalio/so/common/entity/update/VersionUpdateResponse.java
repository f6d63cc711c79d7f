/*
 * Read-only result of a version check: a flag plus the version name, change log and package URL,
 * all exposed through getters.
 */
package com.veldalio.so.common.entity.update;

/**
 * 版本检查的响应：update 为 true 时服务器有比所报版本号更新的安装包
 */
public class VersionUpdateResponse {

    private boolean update;
    private String versionName;
    private String updateLog;
    private String apkUrl;

    public boolean isUpdate() {
        return update;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
