/*
 * Pairs one group label with the InoculationVO records shown under it; the setter stores the list
 * it is given, and it is null until set.
 */
package com.syvivio.emb.domain;

import com.pelderen.server.domain.vo.inoculation.InoculationVO;

import java.util.List;

/**
 * 预约页面的一组接种记录：分组名称（已逾期、下一剂）和该组的接种记录
 */
public class InoculationBean {

	/**
	 * 分组名称
	 */
	private String name;

	/**
	 * 接种记录
	 */
	private List<InoculationVO> mList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<InoculationVO> getmList() {
		return mList;
	}

	public void setmList(List<InoculationVO> mList) {
		this.mList = mList;
	}
}
