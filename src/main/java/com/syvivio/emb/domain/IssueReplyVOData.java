/*
 * Pairs a boolean result flag with an IssueReplyVO. The fields are public and also have accessors,
 * so both routes read and write the same state.
 */
package com.syvivio.emb.domain;

import com.pelderen.server.domain.vo.community.IssueReplyVO;

public class IssueReplyVOData {
	//返回值
		public boolean flag;
		//消息实体
		public IssueReplyVO issueReplyVO;


	public boolean isFlag() {
				return flag;
			}

			public void setFlag(boolean flag) {
				this.flag = flag;
			}

		public IssueReplyVO getIssueReplyVO() {
				return issueReplyVO;
			}

			public void setIssueReplyVO(IssueReplyVO issueReplyVO) {
				this.issueReplyVO = issueReplyVO;
			}
}
