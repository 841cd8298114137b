/*
 * Bottom dialog for marking one vaccination record as done on a chosen date. The date row opens a
 * system DatePickerDialog preset to today, and updateDate writes the picked date into mTime as
 * year-month-day. The done button validates that text with ChildUtils.isBirthdayValid and sends an
 * InoculationVO with the finished status through InoculationBusinessService. On response code "0",
 * it passes the date text to leaveListener. The constructor stores the record id, child code and
 * listener before calling show().
 */
package com.syvivio.emb.widgt;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.ValidateParamsDO;
import com.syvivio.emb.domain.enums.InculationStatusEnums;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.service.business.inoculation.InoculationBusinessService;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.business.ChildUtils;
import com.syvivio.emb.utils.notice.NoticeListener;
import com.pelderen.server.domain.vo.inoculation.InoculationVO;
import com.emiaobao.emiaobao.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class InoculationDoneDialog extends ButtomDialog {

	private static final String TAG = "InoculationDoneDialog";

	private TextView mTime;

	private RelativeLayout mChooseTime;

	private RelativeLayout mDone;

	private RelativeLayout mCancel;

	/** 获取年月日 */
	private int year, month, day;

	/**
	 * Holds the date picker's window while it is open; it is set to null when a date is picked and
	 * when the dialog closes by cancel or by a server reply.
	 */
	private Window window;

	/** 疫苗接种数据的主键 */
	private Long inoculationID;

	/** 宝宝主键 */
	private String childCode;

	/**
	 * Receives the chosen date text, and only after the server reports code "0".
	 */
	private NoticeListener leaveListener;

	public InoculationDoneDialog(Context context, int style, Long inoculationID, String childCode, NoticeListener leaveListener) {
		super(context, style);
		this.inoculationID = inoculationID;
		this.childCode = childCode;
		this.leaveListener = leaveListener;
		show();
	}

	@Override
	protected View initView(Context context) {
		View view = View.inflate(UIUtils.getContext(), R.layout.dlg_vaccine_done, null);

		mChooseTime = (RelativeLayout) view.findViewById(R.id.ll_choose_time);
		mDone = (RelativeLayout) view.findViewById(R.id.rl_vac_done_ok);
		mCancel = (RelativeLayout) view.findViewById(R.id.rl_vac_done_cancel);
		mTime = (TextView) view.findViewById(R.id.tv_vac_done_time);
		return view;
	}

	@Override
	protected void initData() {
		mChooseTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设置日历
				Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
				Date mydate = new Date(); // 获取当前日期Date对象
				mycalendar.setTime(mydate);// //为Calendar对象设置时间为当前日期
				// The outer fields keep today's date as the picker's starting value; month is
				// 0-based, as Calendar returns it.
				year = mycalendar.get(Calendar.YEAR); // 获取Calendar对象中的年
				month = mycalendar.get(Calendar.MONTH);// 获取Calendar对象中的月
				day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取这个月的第几天

				// 创建一个DatePickerDialog对象，设置初始日期
				DatePickerDialog dpd = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						updateDate(year, monthOfYear, dayOfMonth);
					}
				}, year, month, day);
				dpd.setTitle("选择日期");
				Log.d(TAG, "日期编辑框被点击了");
				window = dpd.getWindow();
				// Moves the picker to the bottom of the screen, like this dialog.
				window.setGravity(Gravity.BOTTOM);
				dpd.show();

			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InoculationDoneDialog.this.dismiss();
				window = null;
			}
		});
		mDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no date picked, done just closes the dialog and sends nothing.
				if (mTime != null && !StringUtils.isEmpty(mTime.getText().toString())) {
					InoculationVO inoculationVO = new InoculationVO();
					inoculationVO.setId(inoculationID);
					inoculationVO.setChildCode(childCode);
					inoculationVO.setInoculateStatus(InculationStatusEnums.STATUS_FINISH.getStatus());
					String inocDate = mTime.getText().toString();
					ValidateParamsDO birthdayValid = ChildUtils.isBirthdayValid(inocDate);
					String message = birthdayValid.getMessage();
					// A non-empty validation message is shown as a toast and the dialog stays
					// open; only an empty message leads to the request.
					if (StringUtils.isNotEmpty(message)) {
						ShowToast.show(message, mContext);
					} else {
						boolean istrue = birthdayValid.isIstrue();
						// If the date is not judged valid, the request still goes out, just
						// without inocDate.
						if (istrue) {
							inoculationVO.setInocDate(inocDate);
						}

						InoculationBusinessService service = new InoculationBusinessService();
						// 更新接种状态
						CommonSuccessListener successListener = new CommonSuccessListener() {

							@Override
							public void processResponse(ResultCode rsult) {
								Log.d(TAG, "rsult = " + rsult);
								// 取出返回信息
								String msg = null;
								if (rsult != null) {
									msg = rsult.getRtn_msg();
									// Code "0" replaces the server message with a fixed success
									// text; other codes show the server's rtn_msg. The dialog
									// closes either way.
									if (rsult.getRtn_code().equals("0")) {
										msg = "您已成功修改了宝宝的接种计划";
										leaveListener.notice(mTime.getText().toString());
									}
								}
								ShowToast.show(msg, UIUtils.getContext());
								InoculationDoneDialog.this.dismiss();
								window = null;
							}

							@Override
							public void againRequestData() {
							}
						};

						Response.ErrorListener errorListener = new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								// A network failure closes the dialog without notifying
								// leaveListener.
								ShowToast.show("请检查您的网络是否开启", UIUtils.getContext());
								InoculationDoneDialog.this.dismiss();
							}
						};
						service.updateInculationStatus(inoculationVO, successListener, errorListener);
					}
				} else {
					InoculationDoneDialog.this.dismiss();
				}
			}
		});
	}


	/**
	 * 把传进来的时间放到输出框中
	 * 
	 */
	private void updateDate(int year, int month, int day) {
		// monthOfYear is 0-based, so month 2 and day 5 become "03" and "05", and mTime reads
		// year-03-05.
		String strday = String.format("%02d", day);
		String strmonth = String.format("%02d", month + 1);
		System.out.print("strmonth:" + strmonth + "strday::" + strday);
		mTime.setText(year + "-" + strmonth + "-" + strday);
		window = null;
	}

	

	/**
	 * 获取选择显示时间的文本控件
	 * 
	 * @return 显示时间的文本控件
	 */
	public TextView getTimeView() {
		// This is the same view the done button reads, so text set through it is the date that
		// gets sent.
		return mTime;
	}



}
