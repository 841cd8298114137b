/*
 * Binds a notice to a row showing its title, plain-text content, date and an unread dot, and tells
 * the server to mark an unread notice as read. refreshUI fills the views cached by initView. When
 * the notice is unread, it calls setNoticeIsRead, which posts the notice and user-notice ids as
 * JSON through CommonReq and only logs the outcome.
 */
package com.syvivio.emb.holder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.pelderen.server.domain.vo.hospital.NoticeQueryVO;
import com.pelderen.server.domain.vo.notice.NoticeVO;
import com.emiaobao.emiaobao.R;
import com.umeng.socialize.utils.Log;

public class NoticeHolder extends BaseHolder<NoticeVO>{
	/**
	 * Log tag for the mark-as-read request messages.
	 */
	protected  final static  String TAG = "NoctedHolder";
	private TextView mTitle;
	private TextView mTime;
	private TextView mDesc;
	private ImageView orderPoint;

	
	@Override
	protected View initView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.hospatil_note_item1, null);
		mTitle = (TextView) view.findViewById(R.id.item_note_title);
		mTime = (TextView) view.findViewById(R.id.item_note_time);
		mDesc = (TextView) view.findViewById(R.id.item_note_desc);
		orderPoint = (ImageView) view.findViewById(R.id.iv_notice_read_flag); 
		return view;
	}
	

	@Override
	protected void refreshUI(NoticeVO data) {
		if (data != null) {
			String title = data.getTitle();
			mTitle.setText(title);
			String content = data.getContent();
			if (StringUtils.isNotBlank(content)) {
				 // Html.fromHtml parses the content as HTML and toString drops the markup, so only
				 // its text is shown.
				 mDesc.setText(Html.fromHtml(content).toString());
			}else {
				mDesc.setText(""); //未写备注：显示为空
				
			}
			
			
			String createDate = data.getCreateDate();
			//时间如果为空则不显示
			if (createDate == null) {
				mTime.setVisibility(View.GONE);
			}else {
				mTime.setVisibility(View.VISIBLE);
				mTime.setText(createDate);
			}
			
			//左侧显示小红点1表示已阅消息 2显示未读
			String  isNew = data.getIsNew();
			// An isNew value other than "1" or "2" leaves the dot's visibility as it was.
			if ("1".equals(isNew)) {
				orderPoint.setVisibility(View.GONE);
			}
			if ("2".equals(isNew)) {
				orderPoint.setVisibility(View.VISIBLE);
				// Nothing here changes isNew on the item, so every bind of the same unread notice
				// sends the request again and the dot stays visible.
				int noticeID = data.getNoticeID();
				Integer userNoticeId = data.getUserNoticeId();
				//访问网络将消息设置为已读
				setNoticeIsRead(noticeID, userNoticeId);
			}
			
		}
		
	}

	/**
	 * 访问网络将消息设置为已读
	 */
	private void setNoticeIsRead(int noticeId, Integer userNoticeId) {
		//准备参数
		NoticeQueryVO prarm = new NoticeQueryVO();
		prarm.setNoticeId(noticeId);
		prarm.setUserNoticeId(userNoticeId);
		String tojson = JsonUtils.tojson(prarm);
		//定义一个访问网络url
		String mMsgUrl = UrlsParams.CHILD_SETNOTICEISREAD;
		//发送到服务器
		CommonReq.sendReq(mMsgUrl, tojson, new CommonSuccessListener() {

			@Override
			public void processResponse(ResultCode resultCode) {
				// A null result is ignored. rtn_code "0" is logged as success and any other code
				// as failure, and the row does not change in either case.
				if (resultCode!=null) {
					Log.i(TAG, "访问将消息设置为已读网络成功");
					String code = resultCode.getRtn_code();
					String msg = resultCode.getRtn_msg();
					Log.i(TAG, "访问将消息设置为已读网络成功code:"+code);
					Log.i(TAG, "访问将消息设置为已读网络成功msg:"+msg);
					if ("0".equals(code)) {
						Log.i(TAG, "成功的返回:访问将消息设置为已读网络成功");
						Log.i(TAG, "将消息设置为已读成功");
					}else {
						Log.i(TAG, "失败的返回:访问将消息设置为已读网络成功");
					}
				}
				
			}

			@Override
			public void againRequestData() {
				
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Network errors are only logged, and the request is not retried.
				Log.i(TAG, "访问将消息设置为已读网络失败");
			}
		});
	}
}
