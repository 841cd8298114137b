/*
 * Returns the result of an image upload as two UploadVO entries, one for the full image and one
 * for its thumbnail.
 */
package com.pelderen.server.domain.vo.upload;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 上传结果
 */
public class UploadResultVO extends BaseDO {

    private static final long serialVersionUID = -3407034347967323940L;

    /**
     * 原图
     */
    private UploadVO defaultUploadResultVO;

    /**
     * 缩略图
     */
    private UploadVO miniUploadResultVO;

    public UploadVO getDefaultUploadResultVO() {
        return defaultUploadResultVO;
    }

    public void setDefaultUploadResultVO(UploadVO defaultUploadResultVO) {
        this.defaultUploadResultVO = defaultUploadResultVO;
    }

    /**
     * Either entry may be null independently, so read the thumbnail's url only after checking that
     * it was set.
     */
    public UploadVO getMiniUploadResultVO() {
        return miniUploadResultVO;
    }

    public void setMiniUploadResultVO(UploadVO miniUploadResultVO) {
        this.miniUploadResultVO = miniUploadResultVO;
    }
}
