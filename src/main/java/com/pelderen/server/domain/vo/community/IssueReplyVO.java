/*
 * Reply to an issue, holding the replying UserVO, a role flag, reply text, reply time as text, and
 * two image URL lists, one for full pictures and one for thumbnails.
 */
package com.pelderen.server.domain.vo.community;

import com.pelderen.server.domain.model.BaseDO;
import com.pelderen.server.domain.vo.user.UserVO;

import java.util.List;

/**
 * 话题回复
 */
public class IssueReplyVO extends BaseDO {

    /**
     * Fixed serialization id; altering it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 4295641017261361455L;

    /**
     * 回复人
     */
    private UserVO userVO;

    /**
     * 是否为医生 1：用户，2：医生
     */
    private String isDoctor;

    /**
     * 回复内容
     */
    private String replyContent;

    /**
     * 回复时间
     */
    private String replyTime;

    /**
     * 图片
     */
    private List<String> picUrl;

    /**
     * 缩略图
     */
    private List<String> miniUrl;

    public UserVO getUserVO() {
        return userVO;
    }

    /**
     * Stores the UserVO reference as given, so the reply shares that object with whoever set it.
     */
    public void setUserVO(UserVO userVO) {
        this.userVO = userVO;
    }

    /**
     * Per the field note "1" means user and "2" doctor, but any String is stored.
     */
    public String getIsDoctor() {
        return isDoctor;
    }

    public void setIsDoctor(String isDoctor) {
        this.isDoctor = isDoctor;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    /**
     * Reply time is preformatted text; no date parsing or formatting happens here.
     */
    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public List<String> getPicUrl() {
        return picUrl;
    }

    /**
     * picUrl and miniUrl are set independently, so nothing ensures equal length or matching order
     * between full images and thumbnails.
     */
    public void setPicUrl(List<String> picUrl) {
        this.picUrl = picUrl;
    }

    public List<String> getMiniUrl() {
        return miniUrl;
    }

    public void setMiniUrl(List<String> miniUrl) {
        this.miniUrl = miniUrl;
    }
}
