/*
 * Holds one favorite entry for display: its id, the article it points to as a nested
 * LookArticleVO, when it was collected and a type code. Each value is exposed through a plain
 * getter and setter pair with no checks.
 */
package com.pelderen.server.domain.vo.favorite;

import com.pelderen.server.domain.model.BaseDO;
import com.pelderen.server.domain.vo.look.LookArticleVO;

public class FavoriteVO extends BaseDO {
	private static final long serialVersionUID = 6562027793742752673L;

	private Long favoriteId;
	
	private LookArticleVO lookArticleVO;
	
	/**
	 * Collection time is kept as a String, so no date parsing or format check happens here;
	 * callers decide the format.
	 */
	private String collectTime;
	
	/**
	 * The type code is stored as a nullable Integer; this class gives its values no meaning.
	 */
	private Integer type;
	
	public Long getFavoriteId() {
		return favoriteId;
	}
	public void setFavoriteId(Long favoriteId) {
		this.favoriteId = favoriteId;
	}
	public LookArticleVO getLookArticleVO() {
		return lookArticleVO;
	}
	public void setLookArticleVO(LookArticleVO lookArticleVO) {
		this.lookArticleVO = lookArticleVO;
	}
	public String getCollectTime() {
		return collectTime;
	}
	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
}
