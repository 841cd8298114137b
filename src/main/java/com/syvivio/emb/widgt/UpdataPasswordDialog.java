/*
 * Hint dialog that counts down and then moves on by itself, or moves on earlier when the user taps
 * skip. initData starts a background countdown, shows the dialog and wires the skip view.
 * Subclasses decide what autoSkip and clickSkip do, and both paths dismiss the dialog.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.emiaobao.emiaobao.R;

/**
 * 密码提示弹窗，倒计时结束后自动跳过
 */
public abstract class UpdataPasswordDialog extends CircleDialog {

	public UpdataPasswordDialog(Context context, int style) {
		super(context, style);
	}

	@Override
	protected View initView(Context context) {
		return View.inflate(context, R.layout.dialog_hink, null);
	}

	@Override
	protected void initData() {
		View rootView = getRootView();
		final TextView mSkip = (TextView) rootView.findViewById(R.id.tv_skip);
		setSkipPage(mSkip);
		show();
		mSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("跳转到预防针页面");
				clickSkip();
				dismiss();
			}
		});
	}
	
	private void setSkipPage(final TextView mSkip){
		new AsyncTask<Void, Integer, Integer>(){
			@Override
			protected Integer doInBackground(Void... params) {
				// Publishes 1, 2 and 3 with a one-second sleep after each, so onProgressUpdate
				// shows 3s, 2s and 1s, and onPostExecute runs about three seconds after the task
				// starts.
				for(int i=1; i<4; i++){
					publishProgress(i);
					SystemClock.sleep(1000);
				}
				return 0;
			}
			@Override
			protected void onProgressUpdate(Integer... values) {
				int index = 4 - values[0];
				mSkip.setText("直接跳过"+"("+index+"s)");
				mSkip.setTextSize(19f);
				super.onProgressUpdate(values);
			}
			@Override
			protected void onPostExecute(Integer result) {
				System.out.println("跳转到预防针页面");
				autoSkip();
				dismiss();
			}
		}.execute();
	}
	
	protected abstract void autoSkip();
	protected abstract void clickSkip();
	
}
