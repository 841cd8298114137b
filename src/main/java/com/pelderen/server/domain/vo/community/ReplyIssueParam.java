/*
 * Carries the input for replying to a topic: the topic id, the reply text, and two lists of
 * picture strings, one full-size and one small. Every field is a plain property with no
 * validation, so required values are not enforced here.
 */
package com.pelderen.server.domain.vo.community;

import com.pelderen.server.domain.model.BaseDO;

import java.util.List;

/**
 *回复话题参数
 */
public class ReplyIssueParam extends BaseDO {

    private static final long serialVersionUID = 7622464522933526297L;

    /**
     * 话题主键
     */
    private Long issueId;

    /**
     * 回复图集
     */
    private List<String> replyPic;

    /**
     * 小图图集
     */
    private List<String> miniReplyPic;

    /**
     * 回复内容
     */
    private String replyContent;

    public Long getIssueId() {
        return issueId;
    }

    public void setIssueId(Long issueId) {
        this.issueId = issueId;
    }

    public List<String> getReplyPic() {
        return replyPic;
    }

    /**
     * The list is stored by reference, without copying or a null check.
     */
    public void setReplyPic(List<String> replyPic) {
        this.replyPic = replyPic;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public List<String> getMiniReplyPic() {
        return miniReplyPic;
    }

    /**
     * miniReplyPic is kept apart from replyPic. Nothing here makes the two lists match in length
     * or order.
     */
    public void setMiniReplyPic(List<String> miniReplyPic) {
        this.miniReplyPic = miniReplyPic;
    }
}
