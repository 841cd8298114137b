/*
 * Maps home recommendation types to string codes, "1" for an article and "2" for a post, returned
 * by getType.
 */
package com.syvivio.emb.domain.enums;

/**
 * 首页推荐的类型，与 HomeRecommendedVO 的 type 比较
 */
public enum HomeHotTypeEnums {

    HOMEHOT_TYPE_LOOK("1", "文章"),

    HOMEHOT_TYPE_ASK("2", "帖子");

    private String type;

    private String desc;

    HomeHotTypeEnums(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }
}
