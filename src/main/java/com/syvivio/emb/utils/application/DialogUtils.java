/*
 * Shows a date picker that starts on today's date and writes the chosen date into an EditText as
 * year-MM-dd. The chosen year, month and day pass through static fields. Each call resets them to
 * today, and the picker callback overwrites them before formatting.
 */
package com.syvivio.emb.utils.application;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**显示DialogUtils类
 * 
 *
 */
public class DialogUtils {
	private String TAG = "DialogUtils";
	
	private Dialog picImg;
    private ImageView imageView;
    private Context mContext;
    private Uri photoUri;
    // 拍照
    private Button clickBtnCamera;
    // 自选图片
    private Button clickBtnLocal;
    /**	从相机中选择照片 */
    private final int PIC_FROM_CAMERA = 1;
    /**	从＿本地选择照片 */
    private final int PIC_FROM＿LOCALPHOTO = 0;
	
	/**
	 * Static and shared by every dialog; month is zero-based, as Calendar and DatePicker use it.
	 */
	private static int year;
	private static int month;
	private static int day;
    /**
	 *  此方法用于年月日日期选择操作
	 * @param et 选择后显示框
	 * @param mContext 上下文
	 */
	public static void creatDataDialog(final EditText et,Context mContext) {
		
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		year = mycalendar.get(Calendar.YEAR);
		month = mycalendar.get(Calendar.MONTH);
		day = mycalendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dpd = new DatePickerDialog(
				mContext,
		new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int myyear, int monthOfYear,
					int dayOfMonth) {
				year = myyear;
				/* 保存设置的年月日到相应变量 */
				month = monthOfYear;
				day = dayOfMonth;
				/* 得到选择的日期，并更新到TextView */
				updateDate();
			}
			/* 更新日期显示 */
			private void updateDate() {
				/* 日 */
				
				String strday = String.format("%02d", day);
				// Converts the zero-based month and pads both parts to two digits: month 2 and day
				// 5 become "03" and "05".
				String strmonth = String.format("%02d", month + 1);;
				System.out.print("strmonth:" + strmonth + "strday::" + strday);
				et.setText(year + "-" + (strmonth) + "-" + strday);
				et.clearFocus();
			}
		}, year, month, day);
		// A non-clickable EditText gets no dialog; the dialog that was created is dismissed
		// without being shown.
		if(et.isClickable()){
			dpd.getWindow().setGravity(Gravity.BOTTOM);
			dpd.show();
		}else{
			dpd.dismiss();
		}
	}
	
	

}
