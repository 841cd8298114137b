/*
 * Shows a date picker for the profile date screen, with its calendar view hidden and its start
 * value set to today's date in a China-locale calendar.
 */
package com.syvivio.emb;

import android.os.Bundle;
import android.widget.DatePicker;

import com.syvivio.emb.base.BaseActivity;
import com.emiaobao.emiaobao.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarDateUI extends BaseActivity {
  //个人资料-日期
    private DatePicker mDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        setContentView(R.layout.info_date);
        mDate = (DatePicker) findViewById(R.id.dp_info_date);
        mDate.setCalendarViewShown(false);
        //获取日历对象
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
        Date mydate = new Date(); //获取当前日期Date对象
        mycalendar.setTime(mydate);//为日历对象赋值
        int year = mycalendar.get(Calendar.YEAR); //获取年月日
        int month = mycalendar.get(Calendar.MONTH);  //获取到的月份是从0开始计数
        int day = mycalendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, just like DatePicker.init expects, so it is passed
        // unchanged. The null listener means no callback is registered for date changes.
        mDate.init(year,month,day,null);

    }
}
