/*
 * Supplies device and app facts such as device id, screen size, brand, carrier and location
 * through static getters. Most getters fetch a value once and keep it in a static field for later
 * calls; a null result is not kept, so the next call fetches again. Network type is read on every
 * call, and location is refetched once the cached fix is older than a fixed interval.
 */
package com.quavivik.dsp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.dsp.journal.models.DSPNetwork;
import com.quavivik.dsp.journal.models.DSPResolution;

public class DSPCommonData {
	
	/**
	 * Milliseconds a cached location is reused before it is fetched again.
	 */
	private static final long LOCATION_UPDATE_INTERVAL = 5000;

	private static String mDeviceId;
	private static DSPResolution mResolution;
	private static String mBrand;
	private static String mModel;
	private static String mCarrier;
	private static String mWifiMac;
	private static DSPNetwork mNetwork;
	private static String mAppVersion;
	private static String mIMEI;
	private static Location mLocation;
	private static String mOSVersion;
	private static long mLastLocationUpdateTimeInMills;
	
	
	public static String getDeviceId(Context context){
		if(mDeviceId != null){
			return mDeviceId;
		}
		mDeviceId = DeviceUtils.getDeviceID(context);
		return mDeviceId;
	}
	public static DSPResolution getResolution(){
		if(mResolution != null){
			return mResolution;
		}
		Point size = DisplayUtils.getScreenSize();
		mResolution = new DSPResolution(size.x, size.y);
		return mResolution;
	}
	
	public static String getBrand(){
		if(mBrand != null){
			return mBrand;
		}
		mBrand = Build.BRAND;
		return mBrand;
	}
	public static String getModel(){
		if(mModel != null){
			return mModel;
		}
		mModel = Build.MODEL;
		return mModel;
	}
	/**
	 * Not cached, since the network type can change between calls.
	 */
	public static DSPNetwork getNetWork(Context context){
		mNetwork = DSPNetwork.value(NetworkUtils.type(context));
		return mNetwork;
	}
	public static String getCarrier(Context context){
		if(mCarrier != null){
			return mCarrier;
		}
		mCarrier = DeviceUtils.getMCCMNC(context);
		return mCarrier;
	}
	public static String getWifiMac(Context context){
		if(mWifiMac != null){
			return mWifiMac;
		}
		mWifiMac = DeviceUtils.getWifiMac(context);
		return mWifiMac;
	}
	public static String getIMEI(Context context){
		if(mIMEI != null){
			return mIMEI;
		}
		mIMEI = DeviceUtils.getIMEI(context);
		return mIMEI;
	}
	public static String getAppVersion(Context context){
		if(mAppVersion != null){
			return mAppVersion;
		}
		// Joins version name and code with a dot: name "2.1" and code 35 give "2.1.35".
		mAppVersion = DeviceUtils.getVersionName(context)+ "."+ DeviceUtils.getVersionCode(context);
		return mAppVersion;
	}
	public static String getSDKVersion(Context context){		
		return getVersionName(context);
	}
	/**
	 * Reads the versionName of the package that owns the given context; returns "-1" if that
	 * package is not found.
	 */
	public static String getVersionName(Context context){
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		return "-1";
	}
	
	public static String getPlatform(){
		return "and";
	}
	public static Location getLocation(Context context){
		// Refetches when nothing is cached or the fix is at least 5000 ms old: fetched at time t,
		// a call at t+4999 reuses it and one at t+5000 fetches again.
		if(mLocation == null || System.currentTimeMillis() - mLastLocationUpdateTimeInMills >= LOCATION_UPDATE_INTERVAL){
			mLocation = DeviceUtils.getLocation(context);
			mLastLocationUpdateTimeInMills = System.currentTimeMillis();
		}
		return mLocation;
	}
	public static String getOSVersion(){
		if(mOSVersion != null){
			return mOSVersion;
		}
		mOSVersion = Build.VERSION.RELEASE;
		return mOSVersion;
	}
}
