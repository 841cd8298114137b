/*
 * City picker. Loads the full and hot city lists once, shows hot cities in a grid and the full or
 * filtered list below it, and filters by the search text through searchCity. Taps on the grid, the
 * list or the located-city label all end in chooseCity, which puts city_id and bar_city into an
 * Intent and either opens RegistUI or returns RESULT_OK, then finishes. List clicks index
 * shownCities, so showCities must set it together with the list adapter.
 */
package com.syvivio.emb.citylist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivio.emb.RegistUI;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.service.business.city.CityBusinessService;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.location.LocationManagerUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.emiaobao.emiaobao.R;

import java.util.ArrayList;

/**
 * 选择城市：定位到的城市、热门城市和全部城市（CityBusinessService：缓存的服务端城市列表或本地城市库），
 * 可按名称或拼音首字母搜索。从登录页（flag为"LoginUI"）进入时选定城市后去注册，
 * 其他页面用startActivityForResult取回city_id和bar_city。
 */
public class CityChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private CityBusinessService cityBusinessService;
	private ArrayList<CityModel> allCities;		// 全部城市
	/**
	 * Always the exact list the current list adapter was built from, so a click position indexes
	 * straight into it.
	 */
	private ArrayList<CityModel> shownCities;	// 列表中显示的城市
	private ArrayList<CityModel> hotCities;		// 热门城市
	private TextView tv_located;				// 定位到的城市
	private ListView lv_cities;
	/**
	 * Stopped in onDestroy.
	 */
	private LocationManagerUtils locationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_choose);
		NormalTopBar titleBar = (NormalTopBar) findViewById(R.id.city_title_bar);
		titleBar.setTitle("选择城市");
		titleBar.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cityBusinessService = new CityBusinessService();
		allCities = cityBusinessService.getCityModel();
		hotCities = cityBusinessService.getHotCityList();

		GridView gv_hot = (GridView) findViewById(R.id.city_hot);
		gv_hot.setAdapter(adapter(hotCities));
		gv_hot.setOnItemClickListener(this);
		lv_cities = (ListView) findViewById(R.id.city_list);
		lv_cities.setOnItemClickListener(this);
		// Starts with every city; the search box narrows it later.
		showCities(allCities);

		EditText et_search = (EditText) findViewById(R.id.city_search);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed text that is empty restores the full list; any other text shows the
				// result of searchCity over allCities.
				String text = s.toString().trim();
				showCities(text.length() == 0 ? allCities : cityBusinessService.searchCity(text, allCities));
			}
		});

		tv_located = (TextView) findViewById(R.id.city_located);
		locationManager = new LocationManagerUtils(tv_located);
		tv_located.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 定位成功时tag里是城市名，如"北京市"，列表中为"北京"
				if (tv_located.getTag() != null) {
					// replace removes every "市" in the name, not only a trailing one; a name not
					// found in allCities shows a toast and nothing is chosen.
					CityModel city = cityBusinessService.getiCityIdByName(
							tv_located.getTag().toString().replace("市", ""), allCities);
					if (city != null) {
						chooseCity(city);
					} else {
						ShowToast.show("该城市不在列表中，请从列表选择", CityChooseActivity.this);
					}
				}
			}
		});
	}

	/**
	 * Names are added in the same order as the cities, so adapter position i is cities.get(i).
	 */
	private ArrayAdapter<String> adapter(ArrayList<CityModel> cities) {
		ArrayList<String> names = new ArrayList<String>();
		for (CityModel city : cities) {
			names.add(city.getCityName());
		}
		return new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
	}

	/**
	 * Keeps shownCities and the adapter in step for onItemClick.
	 */
	private void showCities(ArrayList<CityModel> cities) {
		shownCities = cities;
		lv_cities.setAdapter(adapter(cities));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid and the list share this listener; the parent's id picks hotCities for the grid
		// and shownCities for the list.
		chooseCity(parent.getId() == R.id.city_hot ? hotCities.get(position) : shownCities.get(position));
	}

	/** 选定城市：从登录页来时去注册，否则带回结果 */
	private void chooseCity(CityModel city) {
		Intent data = new Intent();
		data.putExtra("city_id", city.getId());
		data.putExtra("bar_city", city.getCityName());
		// When flag is "LoginUI", the same Intent, with its extras, opens RegistUI and no result
		// is set; otherwise the extras go back as RESULT_OK.
		if ("LoginUI".equals(getIntent().getStringExtra("flag"))) {
			data.setClass(this, RegistUI.class);
			startActivity(data);
		} else {
			setResult(RESULT_OK, data);
		}
		// The activity finishes on both paths.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped before the activity is torn down.
		locationManager.stopListener();
		super.onDestroy();
	}
}
