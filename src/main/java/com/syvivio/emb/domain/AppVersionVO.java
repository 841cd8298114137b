/*
 * Serializable bean carrying app update information: whether to update, whether the update is
 * forced, a download link and the update text. Per its comments, both flags are the strings "0" or
 * "1", so callers compare strings rather than numbers. A field that was never set is null.
 */
package com.syvivio.emb.domain;

import java.io.Serializable;

public class AppVersionVO implements Serializable {
    /**
     * 版本更新标识0不升级 1为升级
     */
    private  String isUpdate ;

    /**
     *
     * 是否强制升级0非强制 1为强制
     *
     */
    private  String isEnforcement ;
    /**
     * 下载连接
     */
    private  String downloadLink ;
    /**
     * 更新内容
     */
    private  String updateDetail ;

    /**
     * Returns the raw string, for example "1" when an update is offered. It is not converted to a
     * boolean.
     */
    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getIsEnforcement() {
        return isEnforcement;
    }

    public void setIsEnforcement(String isEnforcement) {
        this.isEnforcement = isEnforcement;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public String getUpdateDetail() {
        return updateDetail;
    }

    public void setUpdateDetail(String updateDetail) {
        this.updateDetail = updateDetail;
    }
}
