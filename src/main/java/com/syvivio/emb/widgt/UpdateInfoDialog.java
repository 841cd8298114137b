/*
 * Dialog that shows update information in a WebView loaded from a fixed page and closes from its
 * close icon. initView finds the views. initData configures the WebView settings, loads the page,
 * wires the close icon and shows the dialog. UpdateWebViewClient intercepts links from the page
 * and hands links carrying the store marker, and phone links, to other apps.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.emiaobao.emiaobao.R;

public class UpdateInfoDialog extends CircleDialog {
	private WebView mWebView;
	private ImageView mClose;
	public UpdateInfoDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected View initView(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_update_info, null);
		mWebView = (WebView) v.findViewById(R.id.update_webview);
		mClose = (ImageView) v.findViewById(R.id.iv_close);
		return v;
	}

	@Override
	protected void initData() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		mWebView.setWebViewClient(new UpdateWebViewClient());
		
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		 webSettings.setAllowFileAccess(false);
		 webSettings.setLoadWithOverviewMode(true);
		 webSettings.setLoadsImagesAutomatically(true);
		 mWebView.loadUrl("http://app.example?platform=android");
		 mClose.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		 show();
	}
	
	private class UpdateWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the link itself. URLs containing the
			// store marker go to an ACTION_VIEW intent, URLs containing tel: open the dialer with
			// the number filled in, and any other URL, or a null one, falls through to the default
			// handling.
			if(url != null){
				if(url.contains("gotostoretypeforandroid")){
					Intent viewIntent = new  Intent("android.intent.action.VIEW",Uri.parse(url));  
					mContext.startActivity(viewIntent);
					return true;
				}else if(url.contains("tel:")){
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url)); 
					mContext.startActivity(intent);
					return true;
				}
			}
	        return super.shouldOverrideUrlLoading(view, url);
		}
	}

}
