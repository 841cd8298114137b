/*
 * Bottom dialog for choosing a reminder: how many days early and an hour range, each picked by
 * scrolling a list. The base constructor calls initView, which inflates the layout and finds the
 * lists and buttons. This constructor then stores the caller's labels and the type and runs
 * initEvent, which fills the lists, tracks scroll positions in earlyDays, startHour and endHour,
 * shows the dialog and wires the buttons. Confirm writes the choice into the caller's labels and
 * posts it through updatePushAcceptTime.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.pelderen.server.domain.vo.push.UserPushTimeVO;
import com.emiaobao.emiaobao.R;
import com.umeng.socialize.utils.Log;

/**
 * 订单提醒选择
 *
 */
public class DateTimeSelectDialog extends ButtomDialog{

		protected static final String TAG = "DateTimeSelectDialog";
		private ListView mDay;
		private ListView mTime;
		private ListView mTime2;
		private TextView mCancel;
		private TextView mConfirm;
		private TextView setDay;
		private TextView setTime;
		private int earlyDays = 1;
		private int startHour = 0;
		private int endHour = 0;
		//定单提醒类型
		private String type;
		
	/**
	 * setDay and setTime are caller labels that receive the chosen text on confirm; type is sent
	 * with the request and picks the message description.
	 */
	public DateTimeSelectDialog(Context context, int defaultstyle,TextView setDay,TextView setTime,String type) {
		super(context, defaultstyle);
		this.setDay = setDay;
		this.setTime = setTime;
		this.type = type;
		initEvent();
	}

	/**
	 * 初始化日期和时间
	 */
	private void initEvent() {
		// The leading blank lets index 1, the first real value, be the row below the top visible
		// one, which is the row the scroll listeners read; day holds 32 entries and time 26.
		String[] day = {"","一天","二天","三天","四天","五天","六天","七天","八天","九天"
				,"十天","十一天","十二天","十三天","十四天","十五天","十六天","十七天","十八天"
				,"十九天","二十天","二十一天","二十二天","二十三天","二十四天","二十五天","二十六天"
				,"二十七天","二十八天","二十九天","三十天",""};
		String[] time = {"","00:00","01:00","02:00","03:00","04:00","05:00","06:00",
				"07:00","08:00","09:00","10:00","11:00","12:00",
				"13:00","14:00","15:00","16:00","17:00","18:00","19:00","20:00","21:00","22:00",
				"23:00",""};
		
		mDay.setAdapter(new ArrayAdapter(UIUtils.getContext(),R.layout.remind_setting_item,day));
		mTime.setAdapter(new ArrayAdapter(UIUtils.getContext(),R.layout.remind_setting_item2,time));
		mTime2.setAdapter(new ArrayAdapter(UIUtils.getContext(),R.layout.remind_setting_item2,time));
		// Each list starts scrolled so that index 1 is the top visible row.
		mDay.setSelection(1);
		mTime.setSelection(1);
		mTime2.setSelection(1);
		mDay.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				Log.i(TAG, "mDay:" + firstVisibleItem);
				// The row below the top visible one is the chosen day. A first visible index of 0
				// gives "一天", so earlyDays = 1.
				earlyDays = firstVisibleItem + 1;
			}
		});
		
		mTime.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				Log.i(TAG, "mTime+++:" + firstVisibleItem);
				// The row below the top visible one shows hour firstVisibleItem. A first visible
				// index of 0 gives "00:00", so startHour = 0.
				startHour = firstVisibleItem;
			}
		});
		
		mTime2.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Same mapping as startHour: a first visible index of 18 puts "18:00" in the
				// reading row, so endHour = 18.
				endHour = firstVisibleItem;
			}
		});
		
		show();
		mCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The day label is written before the hour check, so it changes even when the
				// range is rejected and nothing is sent.
				setDay.setText(earlyDays+"天前");
				// Equal hours pass: start 8 and end 8 give "8:00~8:00"; hours are not zero padded,
				// so 9 to 18 shows "9:00~18:00".
				if (endHour < startHour) {
					ShowToast.show("最右边的结束时间不能小于中间的开始时间", UIUtils.getContext());
				}else {
					setTime.setText(startHour+":00"+"~"+endHour+":00");
					// The request runs asynchronously; the dialog closes without waiting, and the
					// outcome only shows as a toast or a log line.
					updatePushAcceptTime(type,earlyDays, startHour, endHour);
					dismiss();
				}
			}
		});
		
		
	}

	@Override
	protected View initView(Context context) {
		// Runs inside the base constructor, so the views are found here, before initEvent uses
		// them; inflation uses UIUtils.getContext() rather than the context argument.
		View view = View.inflate(UIUtils.getContext(), R.layout.remind_setting_dialog, null);
		mCancel = (TextView) view.findViewById(R.id.tv_remind_cancel);
		mConfirm = (TextView) view.findViewById(R.id.tv_remind_confirm);
		mDay = (ListView) view.findViewById(R.id.lv_remind_day);
		mTime = (ListView) view.findViewById(R.id.lv_remind_time);
		mTime2 = (ListView) view.findViewById(R.id.lv_remind_time2);
		return view;
	}
	
	/**
	 * 修改用户接受消息推送的时间
	 */
	protected void updatePushAcceptTime(String type,Integer earlyDate,Integer startTime,Integer endTime){
		UserPushTimeVO userPushTimeVO = new UserPushTimeVO();
		userPushTimeVO.setStatus("1");
		userPushTimeVO.setType(type);
		// Only types "2" and "3" get a message description; any other type leaves it unset.
		if("2".equals(type)){
			userPushTimeVO.setMessageDesc("接种提醒");
		}else if("3".equals(type)){
			userPushTimeVO.setMessageDesc("逾期提醒");
		}
		userPushTimeVO.setEndTime(endTime);
		userPushTimeVO.setStartTime(startTime);
		userPushTimeVO.setEarlyDate(earlyDate);
		
		// The value object is serialized to JSON and posted to USER_UPDATEPUSHACCEPTTIME; the two
		// listeners handle the reply and transport errors.
		String tojson = JsonUtils.tojson(userPushTimeVO);
		CommonReq.sendReq(UrlsParams.USER_UPDATEPUSHACCEPTTIME,tojson
				,new CommonSuccessListener() {
					@Override
					public void againRequestData() {
						
					}
					@Override
					public void processResponse(ResultCode resultCode) {
						// A null result is ignored without any message.
						if (resultCode != null) {
							Log.i(TAG, "访问更新消息推送成功");
							String code = resultCode.getRtn_code();
							String msg = resultCode.getRtn_msg();
							
							Log.i(TAG, "访问更新消息推送成功code"+code);
							Log.i(TAG, "访问更新消息推送成功msg"+msg);
							
							// Return code "0" is success; any other code shows the maintenance
							// toast.
							if ("0".equals(code)) {
								Log.i(TAG, "成功的返回:访问更新消息推送成功");
								ShowToast.show("修改成功", UIUtils.getContext());
							} else {
								Log.i(TAG, "失败的返回:访问更新消息推送成功");
								ShowToast.show("亲，服务器维护中，程序员正在奋力抢修~", UIUtils.getContext());
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Transport errors are only logged, while the labels already show the new
						// choice.
						Log.i(TAG, "访问更新消息推送失败");
					}
				});
	}

	/**
	 * Empty, since the views are found in initView and wired in initEvent after the constructor
	 * stores its arguments.
	 */
	@Override
	protected void initData() {
		
	}
}
