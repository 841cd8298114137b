/*
 * Reuses the whole community detail flow and changes only the reply endpoint and the row holder,
 * which gets the doctor and user reply counts and whether each is above zero.
 */
package com.syvivio.emb.base.tab.ask;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.holder.ReplyItemHolder2;
import com.syvivio.emb.network.UrlsParams;
import com.pelderen.server.domain.vo.community.IssueReplyVO;

/**
 * 问医生/我的问题的详情页：同CommunityDetailUI，回复取自getReplyList/V2，条目为ReplyItemHolder2。
 */
public class DoctorReplyDetailUI extends CommunityDetailUI {

	@Override
	protected String getReplyListUrl() {
		return UrlsParams.USER_ASK_GETREPLYLIST;
	}

	@Override
	protected BaseHolder<IssueReplyVO> getReplyHolder() {
		// Counts come from the latest reply response, and a null count gives false.
		return new ReplyItemHolder2(doctorReplyCount, normalReplyCount,
				doctorReplyCount != null && doctorReplyCount > 0, normalReplyCount != null && normalReplyCount > 0);
	}
}
