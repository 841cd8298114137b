/*
 * Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), which no package
 * registry serves. Location is a device service: this client reports, on the main thread, the
 * location given by the system properties emb.location.city (default 北京市; empty means the
 * city is not found), emb.location.latitude, emb.location.longitude and emb.location.altitude.
 * requestLocation() reports once; while started, a report also comes every scan span (>= 1000 ms).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			report();
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		if (option.scanSpan >= 1000) {
			handler.postDelayed(tick, option.scanSpan);
		}
	}

	/**
	 * Returns nothing here, where the Baidu SDK returns a status code.
	 */
	public void requestLocation() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				report();
			}
		});
	}

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(tick);
	}

	private void report() {
		if (!started) {
			return;
		}
		String city = System.getProperty("emb.location.city", "北京市");
		BDLocation location = new BDLocation(city.length() == 0 ? null : city,
				Double.parseDouble(System.getProperty("emb.location.latitude", "39.9042")),
				Double.parseDouble(System.getProperty("emb.location.longitude", "116.4074")),
				Double.parseDouble(System.getProperty("emb.location.altitude", "44.0")));
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
