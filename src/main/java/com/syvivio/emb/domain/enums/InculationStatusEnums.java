/*
 * Maps inoculation status codes "-1" to "5" to Chinese descriptions. getValue scans the constants
 * in declaration order and returns the description of the first one whose status equals the
 * argument. It returns null when no status matches, including for null input.
 */
package com.syvivio.emb.domain.enums;

public enum InculationStatusEnums {

    STATUS_CANCEL("-1","已取消"),

    STATUS_NOT("0","未接种"),

    STATUS_YES("1","已接种"),

    STATUS_EXPIRE("2","已过期"),

    STATUS_RESERVE("3","已预约"),

    STATUS_BOOKIN("4","已登记"),

    STATUS_FINISH("5","已完成");

    private String status;

    private String desc;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    InculationStatusEnums(String status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    /**
     * getValue("3") returns STATUS_RESERVE's description. valueOf, by contrast, matches constant
     * names such as STATUS_RESERVE, not codes.
     */
    public static String getValue(String status){
            for (InculationStatusEnums enums:InculationStatusEnums.values()){
                if (enums.getStatus().equals(status)){
                    return enums.getDesc();
                }
            }
             return null;
    }

    public static void main(String[] args) {
        System.out.println(InculationStatusEnums.valueOf("-1"));
    }
}
