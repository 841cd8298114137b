/*
 * Notice lookup parameters holding a notice id, a separate user notice id and a type, all nullable
 * Integers.
 */
package com.pelderen.server.domain.vo.hospital;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 通知查询参数
 */
public class NoticeQueryVO extends BaseDO {

    private static final long serialVersionUID = -8383628401461306665L;

    /**
     * 通知ID
     */
    private Integer noticeId;

    /**
     * 用户通知ID
     */
    private Integer userNoticeId;

    /**
     * 类型
     */
    private Integer type;

    public Integer getNoticeId() {
        return noticeId;
    }

    /**
     * noticeId and userNoticeId are independent; setting one does not fill or check the other.
     */
    public void setNoticeId(Integer noticeId) {
        this.noticeId = noticeId;
    }

    public Integer getUserNoticeId() {
        return userNoticeId;
    }

    public void setUserNoticeId(Integer userNoticeId) {
        this.userNoticeId = userNoticeId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
