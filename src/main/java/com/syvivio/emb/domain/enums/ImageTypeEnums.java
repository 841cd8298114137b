/*
 * Has a single constant, IMAGE_LAUNCHER, which carries the string "launcher"; getType returns it.
 */
package com.syvivio.emb.domain.enums;

/**
 * 图片类型，即图片缓存的目录名
 */
public enum ImageTypeEnums {

    IMAGE_LAUNCHER("launcher", "启动图片");

    private String type;

    private String desc;

    ImageTypeEnums(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }
}
