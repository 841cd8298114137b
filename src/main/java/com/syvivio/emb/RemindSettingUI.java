/*
 * Activity that shows and edits two push reminders: type "2" (接种提醒) and type "3" (逾期提醒). onCreate
 * binds the views, sets the title and back action, then queries the server for the current
 * settings and fills each row's toggle, description, day offset and hour range. Flipping a toggle
 * posts status "1" (on) or "2" (off) with that row's type and description, and enables or greys
 * out the row. Tapping an enabled row opens DateTimeSelectDialogTwo with that row's day and time
 * views, its type code and its day suffix.
 */
package com.syvivio.emb;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.DateTimeSelectDialogTwo;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.push.UserPushTimeVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 提醒设置
 */
public class RemindSettingUI extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private static final String TAG = "RemindSettingUI";
	// title
	private NormalTopBar mTitle;
	// ToggleButton
	private ToggleButton mToggleBtn;
	// ToggleButton
	private ToggleButton mToggleBtn2;
	// 逾期提醒
	private RelativeLayout mMessage2;
	// 接种提醒
	private RelativeLayout mMessage1;
	// time
	private TextView mTime2;
	// time
	private TextView mTime;
	// day
	private TextView mDay;
	// day
	private TextView mDay2;
	// 描述
	private TextView mInfo;
	// 描述
	private TextView mInfo2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView sets the content view and fills every field, initData uses
		// mTitle and starts the query, and initEvent attaches listeners to the views found by
		// initView.
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
		mToggleBtn.setOnCheckedChangeListener(this);
		mToggleBtn2.setOnCheckedChangeListener(this);
		// 设置接种提醒点击监听
		mMessage1.setOnClickListener(this);
		// 设置逾期提醒点击监听
		mMessage2.setOnClickListener(this);
	}

	private void initData() {
		mTitle.setTitle("提醒设置");

		// The top bar's back area just closes this screen.
		LinearLayout backView = mTitle.getBackView();
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The query result, not local state, sets the toggles and texts, so the screen starts with
		// whatever the layout defines until the response arrives.
		getPushAcceptTime();
	}

	/**
	 * 访问查询消息推送
	 */
	private void getPushAcceptTime() {
		CommonReq.sendReq(
				UrlsParams.USER_GETPUSHACCEPTTIME, null, new CommonSuccessListener() {

					@Override
					public void processResponse(ResultCode resp) {
						// A null response is ignored, and a code other than "0" is only logged, so
						// the views keep their layout defaults in both cases.
						if (resp != null) {
							Log.i(TAG, "访问查询消息推送成功");
							String code = resp.getRtn_code();
							String msg = resp.getRtn_msg();
							Log.i(TAG, "访问查询消息推送成功code" + code);
							Log.i(TAG, "访问查询消息推送成功msg" + msg);
							if ("0".equals(code)) {
								Log.i(TAG, "成功的返回:访问查询消息推送成功");
								Gson gson = new Gson();
								String tojson = gson.toJson(resp.getData());
								// Serializing resp.getData() back to JSON and parsing it with a
								// TypeToken turns whatever getData returns into a typed
								// List<UserPushTimeVO>.
								List<UserPushTimeVO> fromJson = gson.fromJson(
										tojson, new TypeToken<List<UserPushTimeVO>>() {
										}.getType());
								// A null or empty list leaves every view unchanged; entries with a
								// type other than "2" or "3" are skipped, and a later entry of the
								// same type overwrites an earlier one.
								if (fromJson != null && fromJson.size() > 0) {
									for (int i = 0; i < fromJson.size(); i++) {
										UserPushTimeVO userPushTimeVO = fromJson
												.get(i);
										String status = userPushTimeVO.getStatus();
										String type = userPushTimeVO.getType();
										if ("2".equals(type)) {
											// 接种提醒
											if ("1".equals(status)) {
												// Status "1" checks and "2" unchecks the toggle; any
												// other value leaves it as it was. setChecked
												// notifies onCheckedChanged only when the state
												// really changes, and once initEvent has attached
												// the listener, that also posts an update and
												// restyles the row.
												mToggleBtn.setChecked(true);
											} else if ("2".equals(status)) {
												mToggleBtn.setChecked(false);
											}
											String messageDesc = userPushTimeVO
													.getMessageDesc();
											Integer earlyDate = userPushTimeVO
													.getEarlyDate();
											Integer startTime = userPushTimeVO
													.getStartTime();
											Integer endTime = userPushTimeVO
													.getEndTime();
											if (messageDesc != null) {
												mInfo.setText(messageDesc);
											}
											if (earlyDate != null) {
												// A null field leaves its view untouched; for
												// example earlyDate 3 shows "3天前".
												mDay.setText(earlyDate + "天前");
											}
											if (startTime != null && endTime != null) {
												// Hours below 10 get a leading zero, so startTime 8
												// and endTime 21 show "08:00~21:00".
												mTime.setText((startTime < 10 ? "0" : "") + startTime + ":00"
														+ "~" + (endTime < 10 ? "0" : "") + endTime + ":00");
											}
										} else if ("3".equals(type)) {
											// 逾期提醒
											if ("1".equals(status)) {
												mToggleBtn2.setChecked(true);
											} else if ("2".equals(status)) {
												mToggleBtn2.setChecked(false);
											}
											String messageDesc = userPushTimeVO
													.getMessageDesc();
											Integer earlyDate = userPushTimeVO
													.getEarlyDate();
											Integer startTime = userPushTimeVO
													.getStartTime();
											Integer endTime = userPushTimeVO
													.getEndTime();
											if (messageDesc != null) {
												mInfo2.setText(messageDesc);
											}
											if (earlyDate != null) {
												mDay2.setText(earlyDate + "天后");
											}
											if (startTime != null && endTime != null) {
												// Same padding as the type "2" row, so 9 and 18 show
												// "09:00~18:00".
												String stime = startTime + "";
												String etime = endTime + "";
												if (startTime != null
														&& startTime < 10) {
													stime = "0" + startTime;
												}
												if (endTime != null
														&& endTime < 10) {
													etime = "0" + endTime;
												}
												mTime2.setText(stime + ":00" + "~"
														+ etime + ":00");
											}
										}
									}
								}
							} else {
								Log.i(TAG, "失败的返回:访问查询消息推送成功");
							}
						}
					}

					@Override
					public void againRequestData() {
						// Re-issues the same query whenever CommonSuccessListener asks for the
						// data again.
						getPushAcceptTime();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure is only logged, so the toggles and texts keep their
						// current values.
						Log.i(TAG, "访问查询消息推送失败");
					}
				});
	}

	private void initView() {
		// The content view has to be set before any findViewById call, or every lookup would find
		// nothing.
		setContentView(R.layout.remind_setting);
		mTitle = (NormalTopBar) findViewById(R.id.nb_remind_title);
		mToggleBtn = (ToggleButton) findViewById(R.id.tb_remind_togglebtn_01);
		mToggleBtn2 = (ToggleButton) findViewById(R.id.tb_remind_togglebtn_02);
		mMessage2 = (RelativeLayout) findViewById(R.id.rl_remind_message2);
		mMessage1 = (RelativeLayout) findViewById(R.id.rl_remind_message1);
		mTime2 = (TextView) findViewById(R.id.tv_remind_time2);
		mTime = (TextView) findViewById(R.id.tv_remind_time);
		mDay = (TextView) findViewById(R.id.tv_remind_day);
		mDay2 = (TextView) findViewById(R.id.tv_remind_day2);
		mInfo = (TextView) findViewById(R.id.tv_remind_info);
		mInfo2 = (TextView) findViewById(R.id.tv_remind_info2);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle posts its new state and then styles its row: black text and clickable when
		// on, grey #888888 and not clickable when off.
		switch (buttonView.getId()) {
		// Toggle 01 drives type "2" with status "1" for on and "2" for off.
		case R.id.tb_remind_togglebtn_01:
			// 接种提醒
			if (isChecked) {// 选中
				// 访问更新消息推送
				updatePushAcceptTime("1", "2", "接种提醒");
				// 设置能被点击
				mMessage1.setClickable(true);
				// 字体为黑色
				mDay.setTextColor(Color.parseColor("#000000"));
				mTime.setTextColor(Color.parseColor("#000000"));
			} else {// 未选中
				// 访问更新消息推送
				updatePushAcceptTime("2", "2", "接种提醒");
				// 设置不能被点击
				mMessage1.setClickable(false);
				// 字体为灰色
				mDay.setTextColor(Color.parseColor("#888888"));
				mTime.setTextColor(Color.parseColor("#888888"));
			}
			break;
		// Toggle 02 drives type "3" with the same status codes.
		case R.id.tb_remind_togglebtn_02:
			// 逾期提醒
			if (isChecked) {// 选中
				// 访问更新消息推送
				updatePushAcceptTime("1", "3", "逾期提醒");
				// 设置能被点击
				mMessage2.setClickable(true);
				// 字体为黑色
				mDay2.setTextColor(Color.parseColor("#000000"));
				mTime2.setTextColor(Color.parseColor("#000000"));
			} else {// 未选中
				// 访问更新消息推送
				updatePushAcceptTime("2", "3", "逾期提醒");
				// 设置不能被点击
				mMessage2.setClickable(false);
				// 字体为灰色
				mDay2.setTextColor(Color.parseColor("#888888"));
				mTime2.setTextColor(Color.parseColor("#888888"));
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The dialog receives the row's own day and time views plus type "2" and suffix "前",
		// matching the "天前" text filled in by the query.
		case R.id.rl_remind_message1:
			// 接种提醒
			// 展示
			new DateTimeSelectDialogTwo(RemindSettingUI.this,
					R.style.dialog, mDay, mTime,"2","前");
			break;
		// Type "3" uses suffix "后", matching the "天后" text of this row.
		case R.id.rl_remind_message2:
			// 逾期提醒
			new DateTimeSelectDialogTwo(RemindSettingUI.this,
					R.style.dialog, mDay2, mTime2,"3","后");
			break;

		default:
			break;
		}

	}

	/**
	 * 访问更新消息推送
	 */
	protected void updatePushAcceptTime(final String status, final String type,
			final String desc) {
		// 封装
		UserPushTimeVO userPushTimeVO = new UserPushTimeVO();
		// Only status, type and description are set here, so this update carries no day offset or
		// hour range.
		userPushTimeVO.setStatus(status);// 状态
		userPushTimeVO.setType(type);// 类型
		userPushTimeVO.setMessageDesc(desc);// 描述
		String tojson = JsonUtils.tojson(userPushTimeVO);
		CommonReq.sendReq(
				UrlsParams.USER_UPDATEPUSHACCEPTTIME, tojson, new CommonSuccessListener() {

					@Override
					public void processResponse(ResultCode resp) {
						if (resp != null) {
							Log.i(TAG, "访问更新消息推送成功");
							String code = resp.getRtn_code();
							String msg = resp.getRtn_msg();
							Log.i(TAG, "访问更新消息推送成功code" + code);
							Log.i(TAG, "访问更新消息推送成功msg" + msg);
							if ("0".equals(code)) {
								Log.i(TAG, "成功的返回:访问更新消息推送成功");
							} else {
								Log.i(TAG, "失败的返回:访问更新消息推送成功");
							}
						}
					}

					@Override
					public void againRequestData() {
						// The retry reuses the captured final arguments, so it resends the same
						// status, type and description.
						updatePushAcceptTime(status, type, desc);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed update is only logged; the toggle stays in the state the user
						// set and is not rolled back.
						Log.i(TAG, "访问更新消息推送失败");
					}
				});
	}
}
