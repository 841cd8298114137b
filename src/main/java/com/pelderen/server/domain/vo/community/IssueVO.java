/*
 * An issue post as presented, holding its id and type, title and body, the posting UserVO, three
 * image collections (full pictures, thumbnails and a TopicBannerVO gallery), the post time as
 * text, and counters and flags for likes and replies. Every property is a plain stored value, and
 * the counters are not computed from any list in the object.
 */
package com.pelderen.server.domain.vo.community;

import com.pelderen.server.domain.model.BaseDO;
import com.pelderen.server.domain.vo.user.UserVO;

import java.util.List;

/**
 * 话题
 */
public class IssueVO extends BaseDO {

    /**
     * Fixed serialization id; altering it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = -5322586609696027126L;

    /**
     * 话题主键
     */
    private Long articleId;

    /**
     * 类型
     */
    private String articleType;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String issueDetails;

    /**
     * 发帖人
     */
    private UserVO userVO;

    /**
     * 大图
     */
    private List<String> picUrl;

    /**
     * 缩略图
     */
    private List<String> miniPicUrl;

    /**
     * 图集
     */
    private List<TopicBannerVO> bannerVOList;

    /**
     * 发帖时间
     */
    private String postTime;

    /**
     * 点赞数
     */
    private Integer approvalNum;

    /**
     * 评论数
     */
    private Integer countReply;

    /**
     * 是否点赞
     */
    private Integer isLike;

    /**
     * 是否已回复
     */
    private Integer isReplied;

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public String getArticleType() {
        return articleType;
    }

    /**
     * The article type is a String with no enforced set of values.
     */
    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIssueDetails() {
        return issueDetails;
    }

    public void setIssueDetails(String issueDetails) {
        this.issueDetails = issueDetails;
    }

    public UserVO getUserVO() {
        return userVO;
    }

    /**
     * Stores the poster's UserVO by reference, so the same object may be shared with other views.
     */
    public void setUserVO(UserVO userVO) {
        this.userVO = userVO;
    }

    public List<String> getPicUrl() {
        return picUrl;
    }

    /**
     * Full pictures and thumbnails (miniPicUrl) are separate lists; this class does not keep their
     * indexes aligned.
     */
    public void setPicUrl(List<String> picUrl) {
        this.picUrl = picUrl;
    }

    public List<String> getMiniPicUrl() {
        return miniPicUrl;
    }

    public void setMiniPicUrl(List<String> miniPicUrl) {
        this.miniPicUrl = miniPicUrl;
    }

    public List<TopicBannerVO> getBannerVOList() {
        return bannerVOList;
    }

    /**
     * The banner gallery is a third image source, independent of picUrl and miniPicUrl.
     */
    public void setBannerVOList(List<TopicBannerVO> bannerVOList) {
        this.bannerVOList = bannerVOList;
    }

    public String getPostTime() {
        return postTime;
    }

    /**
     * Post time is stored as text, not as a Date.
     */
    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public Integer getApprovalNum() {
        return approvalNum;
    }

    /**
     * approvalNum is only the value last set; liking elsewhere does not change it here.
     */
    public void setApprovalNum(Integer approvalNum) {
        this.approvalNum = approvalNum;
    }

    public Integer getCountReply() {
        return countReply;
    }

    /**
     * countReply holds a count supplied by the caller; no reply list exists in this object to
     * derive it from.
     */
    public void setCountReply(Integer countReply) {
        this.countReply = countReply;
    }

    public Integer getIsLike() {
        return isLike;
    }

    /**
     * isLike and isReplied are Integer flags with no enforced values; null means they were never
     * set.
     */
    public void setIsLike(Integer isLike) {
        this.isLike = isLike;
    }

    public Integer getIsReplied() {
        return isReplied;
    }

    public void setIsReplied(Integer isReplied) {
        this.isReplied = isReplied;
    }
}
