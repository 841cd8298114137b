/*
 * Reads device details once, in the constructor, into public fields: OS version, brand and model,
 * Wi-Fi MAC, telephony identifiers, and screen size in pixels, dpi and density-independent units.
 * Every value comes from UIUtils.getContext(), which must be available before construction.
 */
package com.syvivio.emb.utils.application;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * 获取设备信息的类
 *
 */
public class DeviceInfo {
	public final int sdk;
	public final String release;
	
	public final String brand;
	public final String model;
	/**
	 * Stays empty when Wi-Fi is off, when no connection info or MAC is returned, or when any
	 * exception is thrown while reading it.
	 */
	public String mac = "";
	/**
	 * Stored as getDeviceId returns it, without the empty-string fallback applied to imsi and
	 * cellphoneNum.
	 */
	public final String imei;
	public final String imsi;
	public final String cellphoneNum;
	
	public final float scale;
	public final int widthPixels;
	public final int heightPixels;
	
	public final float xdpi;
	public final float ydpi;
	
	public final int widthDips;
	public final int heightDips;
	
	public DeviceInfo(){
		//获取手机管理  
		TelephonyManager tm = (TelephonyManager)UIUtils.getContext().getSystemService(
				Context.TELEPHONY_SERVICE);  
		sdk = android.os.Build.VERSION.SDK_INT;
		release = android.os.Build.VERSION.RELEASE;
		
		brand = android.os.Build.BRAND;
		model = android.os.Build.MODEL;
		
		try{
			WifiManager wm = (WifiManager)UIUtils.getContext().getSystemService(
					Context.WIFI_SERVICE);
			if (wm.isWifiEnabled()){
				//获取MAC地址  
				WifiInfo wi = wm.getConnectionInfo();
				if (wi != null && !TextUtils.isEmpty(wi.getMacAddress())){
					mac = wi.getMacAddress();
				}
			}
		} catch (Exception e){
			
		}
		
		//获取IMEI  
		imei = tm.getDeviceId();  
		//获取IMSI 
		if(!TextUtils.isEmpty(tm.getSubscriberId())){
			//唯一用户标志，同SIM卡
			imsi = tm.getSubscriberId();
		}else{
			imsi = "";
		}
		//手机号，有的可得，有的不可得
		if(!TextUtils.isEmpty(tm.getLine1Number())){
			cellphoneNum = tm.getLine1Number();
		}else{
			cellphoneNum = "";
		}
		//获取手机显示信息
		DisplayMetrics dm = UIUtils.getContext().getResources().getDisplayMetrics();
		scale = dm.density;
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		
		xdpi = dm.xdpi;
		ydpi = dm.ydpi;
		
		// Pixels divided by density, rounded half up: 1080 px at density 2.75 gives 392.7 + 0.5,
		// truncated to 393.
		widthDips = (int) (widthPixels/scale + 0.5f);
		heightDips = (int) (heightPixels/scale + 0.5f);
	}
}
