/*
 * Paging request for the message list; both values are boxed Integers, so an unset page or size
 * stays null rather than 0.
 */
package com.syvivio.emb.domain;

/**
 * 获取我的消息列表的分页参数
 */
public class GetMyMessage {

	/**
	 * 当前页
	 */
	private Integer currentPage;

	/**
	 * 每页条数
	 */
	private Integer pageSize;

	public Integer getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(Integer currentPage) {
		this.currentPage = currentPage;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
