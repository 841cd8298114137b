/*
 * Starts a Baidu location client as soon as it is built and writes the located city into the given
 * TextView. The inner listener, which holds that view, either shows the city, stores it as the
 * view's tag and stops the client, or shows a failure message, a grey background and a failure
 * icon and clears the tag. After a failure the client keeps running, so a later update can still
 * fill in the city.
 */
package com.syvivio.emb.utils.location;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.TextView;

import com.syvivio.emb.utils.application.UIUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.emiaobao.emiaobao.R;

public class LocationManagerUtils {

	private LocationClient mLocationClient;
	private static final String TAG = "LocationManagerUtils";

	public LocationManagerUtils(TextView container) {
		if (mLocationClient == null) {
			// 初始化百度定位信息
			init(new LocationListener<TextView>(container));
		}
	}

	/**
	 * 初始化百度定位信息
	 *
	 * @param listener 百度定位成功监听器
	 */
	private void init(BDLocationListener listener) {
		mLocationClient = new LocationClient(UIUtils.getContext());
		mLocationClient.registerLocationListener(listener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");// 设置坐标类型
		// A repeating request interval, so updates keep arriving until stopListener stops the
		// client.
		option.setScanSpan(2000);

		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		Log.d(TAG, "开启定位sdk---");
		mLocationClient.requestLocation();
	}

	/**
	 * 停止监听
	 */
	public void stopListener(){
		// Only a started client is stopped; nulling the field afterwards makes repeat calls do
		// nothing.
		if (mLocationClient != null && mLocationClient.isStarted()){
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	// 定位监听器
	class LocationListener<T extends TextView> implements BDLocationListener {

		private static final String TAG = "LocatinListener";
		private T container;

		public LocationListener(T container) {
			this.container = container;

		}

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (container != null) {
				if (location != null) {
					// StringBuffer.append writes the text "null" for a null city, so a missing
					// city becomes the string "null" checked below.
					StringBuffer sb = new StringBuffer(256);
					sb.append(location.getCity());
					double longitude = location.getLongitude();
					double altitude = location.getAltitude();
					Log.d(TAG, "logitude::" + longitude + "altitude::"+ altitude);
					String loc = sb.toString();
					loc = loc.trim();
					if ("null".equals(loc)) {
						container.setText("定位失败，请确认GPS或网络是否打开?");
						container.setBackgroundColor(Color.parseColor("#EEEEEE"));
						Resources res = UIUtils.getResources(); // 获取res
						Drawable left_img = res.getDrawable(R.drawable.city_fail); // 根据id获取图片
						// setCompoundDrawables draws at the drawable's own bounds, so they are set
						// to its minimum size first; otherwise the icon would have empty bounds
						// and not show.
						left_img.setBounds(0, 0, left_img.getMinimumWidth(),
								left_img.getMinimumHeight());
						container.setCompoundDrawables(left_img, null, null,null);
						container.setTag(null);
						Log.e("xtn", "网络异常");

					} else {
						Log.d("xtn", "*****定位的城市=" + loc);
						container.setText(loc);
						container.setTag(loc); // 保存城市名
						// Stops after the first named city, so later updates no longer overwrite
						// the view or its tag.
						stopListener();
					}
				} else {
					container.setText("定位失败，请确认GPS或网络是否打开?");
					container.setBackgroundColor(Color.parseColor("#EEEEEE"));
					Resources res = UIUtils.getResources(); // 获取res
					Drawable left_img = res.getDrawable(R.drawable.city_fail); // 根据id获取图片
					left_img.setBounds(0, 0, left_img.getMinimumWidth(),
							left_img.getMinimumHeight());
					container.setCompoundDrawables(left_img, null, null, null);
					container.setTag(null);

				}
			}

		}

	}

}
