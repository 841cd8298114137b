/*
 * Collects feedback text and posts it as FeedbackVO JSON to CHILD_UPDATE_FEEDBACK. The click
 * handler checks the text, and feedbackNetwork sends it. On success the field is cleared and a
 * thank-you toast appears; other codes and network errors show the same maintenance toast.
 * againRequestData resends the same text.
 */
package com.syvivio.emb;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.json.JsonUtils;
import com.pelderen.server.domain.vo.feedback.FeedbackVO;
import com.emiaobao.emiaobao.R;

/**
 * 
 * 意见反馈界面
 * 基本思路：
 * ⒈initView
 * ⒉initData
 * ⒊initEvent
 */
public class SuggestionFeekBack extends BaseActivity {

	protected static final String TAG = "SuggestionFeekBack";
	private ImageView mBack;
	private TextView mTitle;
	private LinearLayout mSubmit;
	private EditText mFeekBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化控件
		initView();
		//初始化数据
		initData();
		//初始化事件
		initEvent();

	}

	/**
	 * Runs after initView, because mBack and mSubmit are assigned there.
	 */
	private void initEvent() {
		//返回bar
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//提交bar
		mSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获取用户输入的反馈内容
				String feekback = mFeekBack.getText().toString().trim();
				// Length is checked after trim and counted in Java chars: 200 characters pass, 201
				// are rejected, and each Chinese character counts as one.
				if(TextUtils.isEmpty(feekback)){
					ShowToast.show("请输入反馈内容", SuggestionFeekBack.this);
				}else if(feekback.length()>200){
					ShowToast.show("反馈的内容请限制在200字以内", SuggestionFeekBack.this);
				}else{
					//开始网络请求
					feedbackNetwork(feekback);
				}
			}
		});
	}

	/**
	 * The text is final so that againRequestData can resend the same content.
	 */
	protected void feedbackNetwork(final String feekback) {
		FeedbackVO feed = new FeedbackVO();
		feed.setContent(feekback);
		String body = JsonUtils.tojson(feed);
		CommonReq.sendReq(UrlsParams.CHILD_UPDATE_FEEDBACK, body, new CommonSuccessListener() {
			//请求成功
			@Override
			public void processResponse(ResultCode response) {
				if(response!=null){
					
					Log.i(TAG, "访问提交意见反馈网络成功");
				
					String code = response.getRtn_code();
					String msg = response.getRtn_msg();
					Log.i(TAG, "code:"+code);
					Log.i(TAG, "msg:"+msg);
				
					// Only code "0" counts as success; any other code gets the same generic toast
					// as a network error.
					if("0".equals(code)){
						Log.i(TAG, "成功的返回:访问提交意见反馈网络成功");
						ShowToast.show("谢谢您的反馈,您的意见我们已经收到,我们将会尽快给您回复", SuggestionFeekBack.this);
						// Clearing the field stops the same text from being sent again by
						// accident.
						mFeekBack.setText("");
					}else{
						Log.i(TAG, "失败的返回:访问提交意见反馈网络成功");
						ShowToast.show("亲，服务器维护中，程序员正在奋力抢修~", SuggestionFeekBack.this);
					}
				}
			}
			//重新发起请求
			@Override
			public void againRequestData() {
				Log.i(TAG, "自动登录逻辑");
				// Each call of this callback sends a fresh request with the original text.
				feedbackNetwork(feekback);
			}
		}, new Response.ErrorListener() {
			//请求出错
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "访问提交意见反馈网络失败");
				ShowToast.show("亲，服务器维护中，程序员正在奋力抢修~", SuggestionFeekBack.this);
			}
		});
		
	}

	/**
	 * Runs after initView, because mTitle is assigned there.
	 */
	private void initData() {
		mTitle.setText("意见建议");
		
	}

	private void initView() {
		setContentView(R.layout.suggestion_feekback);
		mBack = (ImageView) findViewById(R.id.iv_bar_back);
		mTitle = (TextView) findViewById(R.id.tv_bar_title);
		mSubmit = (LinearLayout) findViewById(R.id.ll_bar_submit);
		mFeekBack = (EditText) findViewById(R.id.et_bar_feekBack);
	}
}
