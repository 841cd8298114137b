/*
 * Maps two schedule changes to Integer codes returned by getType: delaying a vaccination is 1 and
 * moving out of the city is 2.
 */
package com.syvivio.emb.domain.enums;

/**
 * 修改接种计划的类型，作为 DelayInoculationParam 的 type 发给服务端
 */
public enum InoculationTypeEnums {

    DELAY(1, "推迟接种"),

    OUT(2, "迁出本市");

    private Integer type;

    private String desc;

    InoculationTypeEnums(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }
}
