/*
 * Lets the user choose how many days ahead, and in which hour range, one type of push reminder
 * arrives, then saves the choice to two caller-owned TextViews and to the server. The constructor
 * reads those TextViews to preselect three pickers. initEvent ties the pickers to mText, startTime
 * and endTime and shows the dialog. The confirm button parses those three fields, checks the range
 * and calls updatePushAcceptTime. initEvent uses the picker and button fields that initView fills,
 * so initView must have run before the constructor calls initEvent.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.view.PicherView;
import com.pelderen.server.domain.vo.push.UserPushTimeVO;
import com.emiaobao.emiaobao.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置使用提醒的选择时间的Dialog
 */
public class DateTimeSelectDialogTwo extends ButtomDialog {
	

	protected static final String TAG = "DateTimeSelectDialog";
	private PicherView mDay;
	private PicherView mTime1;
	private PicherView mTime2;
	private TextView mCancel;
	private TextView mConfirm;
	private TextView setDay;
	private TextView setTime;
	/**
	 * Push type passed unchanged to the server; only "2" and "3" also get a description in
	 * updatePushAcceptTime.
	 */
	private String type;
	
	/**
	 * Texts of the current picker choices, such as one starting "5天" and "08:00". Each stays null
	 * until the preselect finds a match or its picker fires; confirm then falls back to defaults.
	 */
	private String mText;
	private String startTime;
	private String endTime;
	private String daySuffix;
	private List<String> arrayDay = new ArrayList<String>();
	private List<String> arrayTime = new ArrayList<String>();
	
	public DateTimeSelectDialogTwo(Context context, int style,
			final TextView setDay, final TextView setTime, String keyPushType,String daySuffix) {
		super(context, style);
		this.setDay = setDay;
		this.setTime = setTime;
		this.type = keyPushType;
		this.daySuffix = daySuffix;
		// initEvent runs before the empty initData and already calls show() itself.
		initEvent();
		initData();
	}
	
	private void initEvent() {
		String[] time = new String[] {
				"01:00",
				"02:00",
				"03:00",
				"04:00",
				"05:00",
				"06:00",
				"07:00",
				"08:00",
				"09:00",
				"10:00",
				"11:00",
				"12:00" ,
				"13:00",
				"14:00",
				"15:00",
				"16:00",
				"17:00",
				"18:00",
				"19:00" ,
				"20:00",
				"21:00" ,
				"22:00" ,
				"23:00",
				"24:00"
			};
		
		// setDay's text must contain 天 and setTime's must contain ~, as in "08:00~20:00";
		// otherwise indexOf gives -1 and substring throws.
		String earlyDate = setDay.getText().toString();
		String eDate = earlyDate.substring(0, earlyDate.indexOf("天"));
		
		String getTime = setTime.getText().toString();
		String sTime = getTime.substring(0, getTime.indexOf("~"));
		String eTime = getTime.substring(getTime.indexOf("~")+1, getTime.length());
		
		// Items are built as (i+1) then 天 then daySuffix, so a current text starting "5" before 天
		// matches at i = 4. With no match, the picker stays on its first item and mText stays
		// null.
		int selected = 0;
		for(int i = 0; i < 30; i++){
			if(eDate.equals(String.valueOf(i+1))){
				selected = i;
				mText = earlyDate;
			}
			arrayDay.add(i+1+"天"+daySuffix);
		}
		// Hours are matched as exact strings, so "8:00" without the leading zero matches nothing
		// and that picker stays on index 0.
		int sSelected = 0;
		int eSelected = 0;
		for(int i = 0; i < time.length; i++){
			if(sTime.equals(time[i])){
				sSelected = i;
				startTime = time[i];
			}
			if(eTime.equals(time[i])){
				eSelected = i;
				endTime = time[i];
			}
		}
		// Both hour pickers share this list; 24:00 is a valid choice and parses to hour 24.
		arrayTime.addAll(Arrays.asList(time));
		mDay.setData(arrayDay);
		mDay.setSelected(selected);
		mTime1.setData(arrayTime);
		mTime1.setSelected(sSelected);
		mTime2.setData(arrayTime);
		mTime2.setSelected(eSelected);
		// Each listener stores the shown text, not an index, and confirm later splits that text.
		mDay.setOnSelectListener(new PicherView.onSelectListener() {
			@Override
			public void onSelect(String txt) {
				mText = txt;
			}
		});
		mTime1.setOnSelectListener(new PicherView.onSelectListener() {
			@Override
			public void onSelect(String txt) {
				startTime = txt;
			}
		});
		mTime2.setOnSelectListener(new PicherView.onSelectListener() {
			@Override
			public void onSelect(String txt) {
				endTime = txt;
			}
		});
		show();
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimeSelectDialogTwo.this.dismiss();
			}
		});
		
		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unset values default to day 1 and hour 13. A day text starting "5天" splits at 天
				// to "5", and "08:00" splits at : to "08", which parses as 8.
				String day = "1";
				if(StringUtils.isNotEmpty(mText)){
					day = mText.split("天")[0];
				}
				String start = "13";
				if(StringUtils.isNotEmpty(startTime)){
					start = startTime.split(":")[0];
				}
				
				String end = "13";
				if(StringUtils.isNotEmpty(endTime)){
					end = endTime.split(":")[0];
				}
				int end1 = Integer.parseInt(end);
				int start1 = Integer.parseInt(start);
				int day1 = Integer.parseInt(day);
				// Equal hours pass, so 13~13 is accepted; only a start after the end is refused,
				// and the dialog then stays open.
				if(start1>end1){
					ShowToast.show("最右边的结束时间不能小于中间的开始时间", UIUtils.getContext());
				}else{
					setDay.setText(mText);
					// Hours below 10 are written back with a leading zero (8 becomes "08:00"), as
					// the list shows them, so reopening the dialog finds them.
					setTime.setText((start1<10?"0":"")+start1+":00"+"~"+(end1<10?"0":"")+end1+":00");
					// The server gets the parsed numbers, while the TextViews keep the display
					// strings.
					updatePushAcceptTime(type,day1,start1,end1);
					DateTimeSelectDialogTwo.this.dismiss();
				}
			}
		});
	}

	@Override
	protected View initView(Context context) {

		View view = View.inflate(UIUtils.getContext(), R.layout.remind_setting_dialog_two, null);
		mDay = (PicherView)view.findViewById(R.id.pv_remind_day);
		mTime1 = (PicherView)view.findViewById(R.id.pv_remind_time1);
		mTime2 = (PicherView)view.findViewById(R.id.pv_remind_time2);
		mCancel = (TextView)view.findViewById(R.id.tv_remind_cancel1);
		mConfirm = (TextView)view.findViewById(R.id.tv_remind_confirm1);
		return view;
	}
	
	/**
	 * Kept empty; all setup happens in initEvent.
	 */
	@Override
	protected void initData() {
	}
	
	/**
	 * 更新推送接收时间
	 * 2接种提醒
	 * 3逾期提醒
	 * @param keyPushType 推送类型
	 * @param earlyDays 提前天数
	 * @param startHour 开始时间
	 * @param endHour 结束时间
	 */
	protected void updatePushAcceptTime(String keyPushType,Integer earlyDays, Integer startHour, Integer endHour) {
		final UserPushTimeVO pushTime = new UserPushTimeVO();
		// Status is always sent as "1"; a type other than "2" or "3" leaves the description unset.
		pushTime.setStatus("1");
		pushTime.setType(keyPushType);
		if("2".equals(keyPushType)){
			pushTime.setMessageDesc("接种提醒");
		}else if("3".equals(keyPushType)){
			pushTime.setMessageDesc("逾期提醒");
		}
		pushTime.setEndTime(endHour);
		pushTime.setStartTime(startHour);
		pushTime.setEarlyDate(earlyDays);
		// The VO is posted as JSON. Only response code "0" counts as success, and any other code
		// shows the maintenance toast. A null result or a network error is only logged.
		String tojson = JsonUtils.tojson(pushTime);
		CommonReq.sendReq(UrlsParams.USER_UPDATEPUSHACCEPTTIME, tojson, new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode result) {
				if(result!=null){
					Log.i(TAG, "访问更新消息推送成功");
					String code = result.getRtn_code();
					String msg = result.getRtn_msg();
					Log.i(TAG, "访问更新消息推送成功code"+code);
					Log.i(TAG, "访问更新消息推送成功msg"+msg);
					if("0".equals(code)){
						Log.i(TAG, "成功的返回:访问更新消息推送成功");
						ShowToast.show("修改成功",UIUtils.getContext());
					}else {
						Log.i(TAG, "失败的返回:访问更新消息推送成功");
						ShowToast.show("亲，服务器维护中，程序员正在奋力抢修~",UIUtils.getContext());
					}
				}
			}

			@Override
			public void againRequestData() {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i(TAG, "访问更新消息推送失败");
			}
		});
	}

	
	

}
