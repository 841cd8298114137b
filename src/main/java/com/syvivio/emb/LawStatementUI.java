/*
 * Displays the legal statement layout, sets the top bar title and makes the bar's back area close
 * the screen.
 */
package com.syvivio.emb;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.widgt.NormalTopBar;
import com.emiaobao.emiaobao.R;

public class LawStatementUI extends BaseActivity{
	
	private NormalTopBar mTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_law);
		
		// Bound right after setContentView because initData dereferences mTitle.
		mTitle = (NormalTopBar) findViewById(R.id.nt_law_title);
		
		initData();
	}
	
	private void initData(){
		mTitle.setTitle("法律声明");
		LinearLayout backView = mTitle.getBackView();
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LawStatementUI.this.finish();
			}
		});
	}
}
