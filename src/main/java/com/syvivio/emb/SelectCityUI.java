/*
 * Shows the city-selection layout; onCreate only sets R.layout.selectcity, with no listeners or
 * data.
 */
package com.syvivio.emb;

import android.os.Bundle;

import com.syvivio.emb.base.BaseActivity;
import com.emiaobao.emiaobao.R;

/**
 * 选择城市
 */
public class SelectCityUI extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectcity);
	}
}
