/*
 * Shows an about-us screen with a titled top bar and a phone number label; tapping the label
 * starts a call to the number it displays.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.widgt.NormalTopBar;
import com.emiaobao.emiaobao.R;

public class AboutWeUI extends BaseActivity{
	
	private NormalTopBar mTitle;
	private TextView mPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views must be bound before initData and initEvent use them.
		initView();
		initData();
		initEvent();
	}
	

	private void initEvent() {
		mPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number comes from the label's own text, trimmed, so the layout decides what
				// is dialled; for example " 12345 " becomes tel:12345.
				String phone = mPhone.getText().toString().trim();
				// This action string is the platform's call action, which places the call directly
				// instead of opening the dialer.
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		});
	}


	private void initData() {
		mTitle.setTitle("关于我们");
		LinearLayout backView = mTitle.getBackView();
		backView.setOnClickListener(new View.OnClickListener() {	//左上角返回键
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		setContentView(R.layout.about_we);
		mTitle = (NormalTopBar) findViewById(R.id.nb_we_title);
		mPhone = (TextView) findViewById(R.id.tv_call_phone);
	}
	
	
}
