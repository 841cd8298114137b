/*
 * Bottom sheet that reuses the picture-picking layout to offer "mark all read" and "clear all" for
 * notices. initView inflates the views and sizes them, and initData creates the service, relabels
 * and wires the buttons, then shows the sheet. Both actions call UserBusinessUpdataDataService
 * with this dialog as its NotifyListener. onNotify turns the reply into a toast and, on success,
 * calls the refresh hook a subclass supplies: updataNotice after clearing, updataNoticeInfo after
 * marking read. It then closes the sheet.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.enums.BusinessTypeEnums;
import com.syvivio.emb.listener.NotifyListener;
import com.syvivio.emb.service.business.user.UserBusinessUpdataDataService;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.emiaobao.emiaobao.R;

public abstract class EditUtilsDialog extends ButtomDialog implements NotifyListener{
	private TextView mRead;
	private TextView mClear;
	private TextView mCancel;
	
	private UserBusinessUpdataDataService userService;
	
	public EditUtilsDialog(Context context, int style) {
		super(context, style);
	}

	@Override
	protected View initView(Context context) {
		View view = View.inflate(UIUtils.getContext(), R.layout.dialog_pick_picture, null);
		// The layout's camera and gallery entries are relabelled in initData as clear-all and
		// read-all.
		mClear = (TextView) view.findViewById(R.id.carema_1);
		mRead = (TextView) view.findViewById(R.id.gallery);
		mCancel = (TextView) view.findViewById(R.id.cancel);
		
		View line = view.findViewById(R.id.line);
		View line2 = view.findViewById(R.id.line2);
		// Both divider lines become 1 px high and as wide as the screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.getContext().getResources().getDisplayMetrics().widthPixels, 1);
		line.setLayoutParams(params);
		line2.setLayoutParams(params);
		
		return view;
	}

	@Override
	protected void initData() {
		// The service is created once, so a repeated initData keeps the same instance; before the
		// first call both actions do nothing.
		if(userService == null){
			userService = new UserBusinessUpdataDataService();
		}
		
		mClear.setText("全部清空");
		mRead.setText("全部已读");
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAllNoticeIsRead();
			}
		});
		mClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This sheet closes before the confirmation opens; the delete runs only from the
				// confirmation's confirm button.
				EditUtilsDialog.this.dismiss();
				final CancelReservationDialog2 confirmDialog = new CancelReservationDialog2(mContext, R.style.dialog);
				confirmDialog.getInfoTextView().setText("清空后消息将无法恢复，您确定要清空全部消息吗？");
				TextView cancelView = confirmDialog.getCancelView();
				TextView confirmView = confirmDialog.getConfirmView();
				
				cancelView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				
				confirmView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteAllNotice();
						confirmDialog.dismiss();
					}
				});
				confirmDialog.show();
			}
		});
		show();
	}
	
	/**
	 * 设置全部的信息已读
	 */
	protected void setAllNoticeIsRead() {
		if(userService != null){
			userService.setAllNoticeIsRead(this);
		}
	}
	
	/**
	 * 清空全部的通知
	 */
	private void deleteAllNotice(){
		if(userService != null){
			userService.delAllNotice(this);
		}
	}

	@Override
	public void onNotify(Object result) {
		if(result != null){
			SerializableVO serializ = (SerializableVO)result;
			// getType must name a BusinessTypeEnums constant, or valueOf throws
			// IllegalArgumentException. Other constants match no case and go straight to dismiss.
			BusinessTypeEnums typeEnums = BusinessTypeEnums.valueOf(serializ.getType());
			switch (typeEnums) {
			case SET_ALLNOTICEISREAD:
				boolean success = serializ.isSuccess();
				if(success){
					ShowToast.show("全部至为已读成功", UIUtils.getContext());
					updataNoticeInfo();
				}else{
					// On failure, the reply's data text is shown if present; otherwise a generic
					// maintenance message is shown.
					Object data = serializ.getData();
					if(data != null){
						ShowToast.show(data.toString(), UIUtils.getContext());
					}else{
						ShowToast.show("亲，服务器维护中，程序员正在奋力抢修~", UIUtils.getContext());
					}
				}
				break;
			case DELETE_ALLNOTICE:
				boolean success1 = serializ.isSuccess();
				if(success1){
					ShowToast.show("清空所有的消息成功", UIUtils.getContext());
					updataNotice();
				}else{
					Object data = serializ.getData();
					if(data != null){
						ShowToast.show(data.toString(), UIUtils.getContext());
					}else{
						ShowToast.show("亲，服务器维护中，程序员正在奋力抢修~", UIUtils.getContext());
					}
				}
				break;
			}
		}
		// Closes the sheet after every reply, including a null one.
		dismiss();
	}

	/**
	 * 更新消息
	 */
	protected abstract void updataNotice();
	/**
	 * 更新消息详情
	 */
	protected abstract void updataNoticeInfo();
}
