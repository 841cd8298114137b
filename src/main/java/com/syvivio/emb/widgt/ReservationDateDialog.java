/*
 * Bottom dialog that lets the user pick a reservation time slot from a grid and writes the chosen
 * slot into a TextView owned by the caller. initView finds the grid and cancel views. showDialog
 * then binds the slots, wires the taps and shows the dialog, so it is the step that makes the
 * dialog visible. The cancel view is only exposed, leaving its handling to the caller.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.SuperBaseAdapter;
import com.syvivio.emb.holder.ReservationTimeHolder;
import com.pelderen.server.domain.vo.reservation.ReservationTimeVO;
import com.emiaobao.emiaobao.R;

import java.util.List;

/**
 * 底部弹窗，预约时间选择(GridView中展示时间段)
 */
public class ReservationDateDialog extends ButtomDialog {
	
	private GridView mGrid;
	private TextView mCancel;
	private TextView mTime;
	
	public ReservationDateDialog(Context context, int style,TextView time) {
		super(context, style);
		this.mTime = time;
	}

	@Override
	protected View initView(Context context) {
		View rootView = View.inflate(context, R.layout.reservation_date, null);
		mCancel = (TextView) rootView.findViewById(R.id.tv_reservation_date_cancel);
		mGrid = (GridView) rootView.findViewById(R.id.gv_reservation_grid);
		return rootView;
	}

	@Override
	protected void initData() {
		
	}

	public TextView getCancelView(){
		return mCancel;
	}
	
	public void showDialog(List<ReservationTimeVO> time){
		mGrid.setAdapter(new ReservationTimeAdapter(time));
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid has no header, so the tapped position indexes the list directly; a slot
				// with begin 09:00 and end 10:00 is shown as 09:00~10:00 before the dialog closes.
				ReservationTimeVO reservationTimeVO = time.get(position);
				String begin = reservationTimeVO.getBegin();
				String end = reservationTimeVO.getEnd();
				mTime.setText(begin+"~"+end);
				dismiss();
			}
		});
		show();
	}
	class ReservationTimeAdapter extends SuperBaseAdapter<ReservationTimeVO>{

		public ReservationTimeAdapter(List<ReservationTimeVO> bean) {
			super(bean);
		}
		@Override
		protected BaseHolder<ReservationTimeVO> getItemHolder(int position) {
			return new ReservationTimeHolder();
		}
	}
}
