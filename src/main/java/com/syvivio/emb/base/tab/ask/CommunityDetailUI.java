/*
 * Loads a question's detail, then its replies, and lets the user post a new reply. onCreate reads
 * the passed issue, wires listeners and requests the detail. The detail callback builds the header
 * holder and the adapter on either outcome, and only then asks for reply page 1, so both exist
 * before any reply response is handled. Reply pages of 10 replace the list on page 1 and append on
 * later pages, and each response also refreshes the doctor and user reply counts. Subclasses
 * change the endpoint and row view through getReplyListUrl and getReplyHolder.
 */
package com.syvivio.emb.base.tab.ask;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.SuperBaseAdapter;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.holder.AskDetailHolder;
import com.syvivio.emb.holder.ReplyItemHolder;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.PullRefreshUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.community.AskParam;
import com.pelderen.server.domain.vo.community.IssueReplyResultVO;
import com.pelderen.server.domain.vo.community.IssueReplyVO;
import com.pelderen.server.domain.vo.community.IssueVO;
import com.pelderen.server.domain.vo.community.ReplyIssueParam;
import com.pelderen.server.domain.vo.core.Page;
import com.emiaobao.emiaobao.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问题详情页：问题(AskDetailHolder)作为列表头，下面分页显示回复(ReplyItemHolder)，底部回复框。
 * 以bundle里的"issueVO"打开。
 */
public class CommunityDetailUI extends BaseActivity {

	/**
	 * Log tag for the total reply count printed after each reply page.
	 */
	private String TAG = "CommunityDetailUI";
	private NormalTopBar mTitle_Bar;
	private PullToRefreshListView mListView;
	private EditText mReply;
	private TextView mSend;
	/** 问题 */
	private IssueVO issueVO;
	/**
	 * Created in showIssue; reply responses write the total into its replyCount view.
	 */
	private AskDetailHolder detailHolder;
	/** 回复列表 */
	private List<IssueReplyVO> replyList = new ArrayList<IssueReplyVO>();
	private SuperBaseAdapter<IssueReplyVO> adapter;
	/**
	 * 1-based page of the last reply request: reset to 1 by pull-to-refresh and after a successful
	 * reply, and incremented by load-more, so opening the page and loading more twice leaves it at
	 * 3.
	 */
	private int currentPage = 1;
	/** 医生回复数和用户回复数 */
	protected Integer doctorReplyCount;
	protected Integer normalReplyCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_community_detail);
		mTitle_Bar = (NormalTopBar) findViewById(R.id.title_bar);
		mListView = (PullToRefreshListView) findViewById(R.id.lv_community_detail);
		mReply = (EditText) findViewById(R.id.et_community_reply);
		mSend = (TextView) findViewById(R.id.tv_community_send);
		mTitle_Bar.setTitle("详情");
		// The launching page must put a Bundle under "bundle" holding the IssueVO; without it
		// getBundleExtra returns null and this line throws.
		issueVO = (IssueVO) getIntent().getBundleExtra("bundle").getSerializable("issueVO");
		initEvent();
		// Replies are not requested here: the detail callback asks for them after showIssue has
		// created the adapter they are added to.
		getIssueDetail();
	}

	private void initEvent() {
		mTitle_Bar.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		PullRefreshUtils pull = new PullRefreshUtils();
		pull.PullRefreshData(mListView, this);
		pull.setOnRefreshListener(new PullRefreshUtils.OnRefreshListener() {
			@Override
			public void onRefreshing() {
				// Going back to page 1 makes the response replace the list instead of appending to
				// it.
				currentPage = 1;
				getReplyList(currentPage);
			}

			@Override
			public void onLoadingMore() {
				// The page number is advanced before the request, and the response for it is
				// appended below the replies already shown.
				currentPage++;
				getReplyList(currentPage);
			}
		});
		mSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				replyIssue();
			}
		});
	}

	/** 问题详情，取不到时显示列表传来的问题 */
	private void getIssueDetail() {
		AskParam askParam = new AskParam();
		askParam.setIssueId(issueVO.getArticleId());
		CommonReq.sendReq(UrlsParams.USER_ASK_MOM_GET_DETAIL, JsonUtils.tojson(askParam), new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode resultCode) {
				// data is an untyped Object, so it goes back to JSON and is parsed again to get a
				// typed IssueVO.
				if ("0".equals(resultCode.getRtn_code())) {
					issueVO = JsonUtils.toObject(JsonUtils.tojson(resultCode.getData()), IssueVO.class);
				} else {
					ShowToast.show(resultCode.getRtn_msg(), CommunityDetailUI.this);
				}
				// Runs on failure too, so the page still shows the issue passed in when the detail
				// request fails.
				showIssue();
				getReplyList(currentPage);
			}

			@Override
			public void againRequestData() {
				getIssueDetail();
			}
		});
	}

	/**
	 * Adds the question as a list header and creates the adapter over replyList, taking each row
	 * view from getReplyHolder. The header is added before setAdapter, which older ListView
	 * versions require.
	 */
	private void showIssue() {
		detailHolder = new AskDetailHolder(this, issueVO);
		mListView.getRefreshableView().addHeaderView(detailHolder.getRootView());
		adapter = new SuperBaseAdapter<IssueReplyVO>(replyList) {
			@Override
			protected BaseHolder<IssueReplyVO> getItemHolder(int position) {
				return getReplyHolder();
			}
		};
		mListView.setAdapter(adapter);
	}

	/** 回复列表的地址 */
	protected String getReplyListUrl() {
		return UrlsParams.USER_ASK_MOM_GET_REPLYLIST;
	}

	/** 回复条目 */
	protected BaseHolder<IssueReplyVO> getReplyHolder() {
		return new ReplyItemHolder();
	}

	/** 第一页替换列表，之后的页追加 */
	private void getReplyList(final int page) {
		// Request body is this map as JSON: issue id, 1-based page and a fixed page size of 10.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("issueId", issueVO.getArticleId());
		parameters.put("currentPage", page);
		parameters.put("pageSize", 10);
		CommonReq.sendReq(getReplyListUrl(), JsonUtils.tojson(parameters), new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode resultCode) {
				// Stops the pull indicator before the result is checked, so it also ends when the
				// server returns an error.
				mListView.onRefreshComplete();
				if (!"0".equals(resultCode.getRtn_code())) {
					ShowToast.show(resultCode.getRtn_msg(), CommunityDetailUI.this);
					return;
				}
				IssueReplyResultVO result = JsonUtils.toObject(JsonUtils.tojson(resultCode.getData()), IssueReplyResultVO.class);
				Page<IssueReplyVO> replyPage = result.getResultPage();
				doctorReplyCount = result.getDoctorReplyCount();
				normalReplyCount = result.getNormalReplyCount();
				// Page 1 replaces the list and later pages add to it: after a refresh page 1 holds
				// replies 1-10, and load-more then adds 11-20 from page 2.
				if (page == 1) {
					replyList.clear();
				}
				// A null page list leaves the replies unchanged, but the adapter is still
				// notified.
				if (replyPage.getObjList() != null) {
					replyList.addAll(replyPage.getObjList());
				}
				adapter.notifyDataSetChanged();
				Integer total = replyPage.getTotalSize();
				Log.d(TAG, "回复数：" + total);
				// The total may be null. Only a positive total shows "全部评论(n)" and is stored for
				// the list page, so a total of 0 leaves the header label as it was.
				if (total != null && total > 0) {
					detailHolder.replyCount.setVisibility(View.VISIBLE);
					detailHolder.replyCount.setText("全部评论(" + total + ")");
					// 返回列表页时更新该条的留言数
					AskAskMaActivity.COMMENT_NUMBER = total;
				}
			}

			@Override
			public void againRequestData() {
				// Retries the same page number that failed.
				getReplyList(page);
			}
		});
	}

	/** 回复问题 */
	private void replyIssue() {
		// Sends the input text as typed, with the issue id. On success it clears the input and
		// reloads page 1 so the new reply shows; on failure it shows the server message.
		ReplyIssueParam param = new ReplyIssueParam();
		param.setIssueId(issueVO.getArticleId());
		param.setReplyContent(mReply.getText().toString());
		CommonReq.sendReq(UrlsParams.USER_ASK_REPLY_ISSUE, JsonUtils.tojson(param), new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode resultCode) {
				if ("0".equals(resultCode.getRtn_code())) {
					mReply.setText("");
					ShowToast.show("回复成功", CommunityDetailUI.this);
					currentPage = 1;
					getReplyList(currentPage);
				} else {
					ShowToast.show(resultCode.getRtn_msg(), CommunityDetailUI.this);
				}
			}

			// Left empty, so a failed reply is not sent again automatically.
			@Override
			public void againRequestData() {
			}
		});
	}
}
