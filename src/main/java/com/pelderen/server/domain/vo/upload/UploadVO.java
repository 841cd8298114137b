/*
 * Holds the address of one uploaded file as a single String field, null until set.
 */
package com.pelderen.server.domain.vo.upload;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 上传文件
 */
public class UploadVO extends BaseDO {

    private static final long serialVersionUID = 5794198876907044521L;

    /**
     * 文件地址
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
