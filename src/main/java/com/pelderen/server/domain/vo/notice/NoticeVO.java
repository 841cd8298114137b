/*
 * Describes one notice shown to a user: its ids, type, title, body, creation time and unread
 * marker, held in a plain bean.
 */
package com.pelderen.server.domain.vo.notice;

import com.pelderen.server.domain.model.BaseDO;

/**
 * 通知
 */
public class NoticeVO extends BaseDO {

    private static final long serialVersionUID = 8780180239901144446L;

    /**
     * 通知ID
     */
    private int noticeID;

    /**
     * 用户通知ID
     */
    private Integer userNoticeId;

    /**
     * 通知类型
     */
    private Integer noticyType;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String content;

    /**
     * 创建时间
     */
    private String createDate;

    /**
     * 是否未读
     */
    private String isNew;

    /**
     * noticeID is a primitive int, so it reads 0 when never set and cannot be null, unlike the
     * boxed userNoticeId and noticyType.
     */
    public int getNoticeID() {
        return noticeID;
    }

    public void setNoticeID(int noticeID) {
        this.noticeID = noticeID;
    }

    public Integer getUserNoticeId() {
        return userNoticeId;
    }

    public void setUserNoticeId(Integer userNoticeId) {
        this.userNoticeId = userNoticeId;
    }

    public Integer getNoticyType() {
        return noticyType;
    }

    public void setNoticyType(Integer noticyType) {
        this.noticyType = noticyType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * createDate is kept as text; no format is fixed or parsed here.
     */
    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * isNew is a String, not a boolean, so callers compare against whatever text the producer
     * writes; it is null until set.
     */
    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }
}
