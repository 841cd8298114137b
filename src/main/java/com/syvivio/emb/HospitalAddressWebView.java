/*
 * Finds the title bar and web view, then configures them and loads the address carried by the
 * launching Intent.
 */
package com.syvivio.emb;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.widgt.NormalTopBar;
import com.emiaobao.emiaobao.R;

/**
 * 医院地址页面：在网页中打开首页传来的医院地址（"url"）
 */
public class HospitalAddressWebView extends BaseActivity {

	private NormalTopBar mTitle;
	private WebView mWv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_address);
		mTitle = (NormalTopBar) findViewById(R.id.nt_hospital_address_title);
		mWv = (WebView) findViewById(R.id.wv_hospital_address);
		// Runs after both findViewById calls, since initData uses mTitle and mWv.
		initData();
	}

	private void initData() {
		mTitle.setTitle("医院地址");
		mTitle.getBackView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HospitalAddressWebView.this.finish();
			}
		});
		// JavaScript is off by default in a WebView, so pages that need scripts would not work
		// without this line.
		mWv.getSettings().setJavaScriptEnabled(true);
		// 在本页中打开地址内的链接
		mWv.setWebViewClient(new WebViewClient());
		// getStringExtra returns null when the extra is absent.
		mWv.loadUrl(getIntent().getStringExtra("url"));
	}
}
