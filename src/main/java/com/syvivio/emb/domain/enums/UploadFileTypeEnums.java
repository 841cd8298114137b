/*
 * Has one constant, FILETYPE_1, whose getType returns "1"; PublishActivity sends it as the upload
 * type for pictures.
 */
package com.syvivio.emb.domain.enums;

/**
 * 上传文件的类型，作为上传参数 type 发给服务端
 */
public enum UploadFileTypeEnums {

    FILETYPE_1("1", "图片");

    private String type;

    private String desc;

    UploadFileTypeEnums(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }
}
