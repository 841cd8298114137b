/*
 * Month calendar for picking a vaccination date. The "solarHoliday" strings are loaded into
 * labels, keyed by MMdd, and the first string decides which month opens. showMonth rebuilds days
 * for the displayed month, and DayAdapter renders 7 weekday headings followed by those days,
 * colouring every labelled day. Tapping a labelled day returns RESULT_DATE with a full yyyy-MM-dd
 * date and finishes. The prev and next buttons move month by one and redraw. Because the key has
 * no year, a labelled month and day is highlighted in whichever year is shown.
 */
package com.syvivio.emb.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.widgt.NormalTopBar;
import com.emiaobao.emiaobao.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 选择接种日期的月历：PreventBusinessService 传入 solarHoliday，每项为"MMdd 剩N位"，
 * 有名额的日子显示剩余名额，点选后以结果码4、extra "date"（yyyy-MM-dd）回到 PreventButtonUI。
 */
public class CalendarActivity extends BaseActivity {

	/** PreventButtonUI 按此结果码读取选中的日期 */
	public static final int RESULT_DATE = 4;
	/**
	 * Starts on Sunday to match the padding loop in showMonth, which counts from Calendar.SUNDAY.
	 */
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	/**
	 * Key is the text before the first space and value is the rest, or "" when there is no space:
	 * "0315 剩5位" gives "0315" mapped to "剩5位".
	 */
	private final Map<String, String> labels = new HashMap<String, String>();// MMdd -> 剩N位
	/**
	 * Leading nulls are the blank cells before day 1; each other entry is its own Calendar.
	 */
	private final List<Calendar> days = new ArrayList<Calendar>();// 当月格子，null为空格
	/**
	 * Always kept on day 1, so adding a month never clamps the day, and its day of week sets the
	 * padding.
	 */
	private Calendar month;// 显示的月份（1号）
	private TextView mMonth;
	private DayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		NormalTopBar titleBar = (NormalTopBar) findViewById(R.id.calendar_title_bar);
		titleBar.setTitle("选择接种日期");
		titleBar.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMonth = (TextView) findViewById(R.id.calendar_month);
		GridView grid = (GridView) findViewById(R.id.calendar_grid);

		String[] solarHoliday = getIntent().getStringArrayExtra("solarHoliday");
		month = Calendar.getInstance(Locale.CHINA);
		month.set(Calendar.DAY_OF_MONTH, 1);
		if (solarHoliday != null && solarHoliday.length > 0) {
			for (String s : solarHoliday) {
				// A limit of 2 keeps any further spaces inside the label.
				String[] parts = s.split(" ", 2);
				labels.put(parts[0], parts.length > 1 ? parts[1] : "");
			}
			// 从第一个可预约日所在的月份开始；日期只有月日，早于本月的属于明年
			int first = Integer.parseInt(solarHoliday[0].substring(0, 2)) - 1;
			if (first < month.get(Calendar.MONTH)) {
				month.add(Calendar.YEAR, 1);
			}
			month.set(Calendar.MONTH, first);
		}

		adapter = new DayAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Heading cells and blanks give null, and days with no label are ignored, so only
				// bookable days end the activity.
				Calendar day = adapter.getItem(position);
				if (day != null && labels.containsKey(key(day))) {
					Intent data = new Intent();
					// The year comes from the displayed month, because the labels themselves carry
					// only month and day.
					data.putExtra("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()));
					setResult(RESULT_DATE, data);
					finish();
				}
			}
		});
		findViewById(R.id.calendar_prev).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both navigation buttons change month in place and rebuild the grid, with no
				// limit in either direction.
				month.add(Calendar.MONTH, -1);
				showMonth();
			}
		});
		findViewById(R.id.calendar_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month.add(Calendar.MONTH, 1);
				showMonth();
			}
		});
		showMonth();
	}

	/** 排出当月的格子：1号之前按星期补空格 */
	private void showMonth() {
		// MONTH is 0-based, hence the +1 in the title.
		mMonth.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		days.clear();
		// SUNDAY is 1, so one null is added for each weekday before the 1st: a month starting on
		// Wednesday (4) gets 3 blanks.
		for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) {
			days.add(null);
		}
		// getActualMaximum gives the real length of this month and year, 28 to 31 days.
		for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
			// Each cell gets its own clone, because changing month itself would move every cell.
			Calendar day = (Calendar) month.clone();
			day.set(Calendar.DAY_OF_MONTH, d);
			days.add(day);
		}
		adapter.notifyDataSetChanged();
	}

	private static String key(Calendar day) {
		return new SimpleDateFormat("MMdd", Locale.CHINA).format(day.getTime());
	}

	/** 前7格是星期，其后是日子；可预约的日子显示剩余名额 */
	class DayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// 7 heading cells followed by the blanks and days.
			return WEEK.length + days.size();
		}

		@Override
		public Calendar getItem(int position) {
			// Positions 0-6 are headings and return null; position 7 maps to days[0].
			return position < WEEK.length ? null : days.get(position - WEEK.length);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = convertView != null ? (TextView) convertView : new TextView(CalendarActivity.this);
			cell.setGravity(Gravity.CENTER);
			// 48dp converted to pixels: at density 2 this gives 96px.
			cell.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
			Calendar day = getItem(position);
			// Headings and blanks have no label, so they get the plain white style below.
			String label = day == null ? null : labels.get(key(day));
			if (position < WEEK.length) {
				cell.setText(WEEK[position]);
			} else {
				cell.setText(day == null ? "" : day.get(Calendar.DAY_OF_MONTH) + (label == null ? "" : "\n" + label));
			}
			// Labelled days get a green background with white text; every other cell gets white
			// with grey text.
			cell.setBackgroundColor(label == null ? Color.WHITE : Color.parseColor("#6fce32"));
			cell.setTextColor(label == null ? Color.parseColor("#999999") : Color.WHITE);
			return cell;
		}
	}
}
