/*
 * Supplies device, app and install identifiers for analytics, computing most on first request and
 * caching them in fields of one shared instance. configure must be called first, since most
 * getters read from the stored application context. The device id and install UUID are also
 * persisted through SharedDatabase and StorageUtils, and getUuid reconciles the two, so
 * getDeviceId should run before getUuid.
 */
package com.quavivik.bisdk.analytics.creator;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quavivik.bisdk.database.SharedDatabase;
import com.quavivik.bisdk.utils.AnalyticsBaseInfo;
import com.quavivik.bisdk.utils.StorageUtils;
import com.quavivik.common.util.DeviceUtils;

import java.util.UUID;

public class PersistentDataCreator {
	private static PersistentDataCreator sInstance = new PersistentDataCreator();
	private Context context;
	private String appKey, appVersion, deviceId, channel, osVersion, resolution, deviceName, mccmnc
	, imsi, packageName, uuid, imei;
	private PersistentDataCreator(){}
	
	public static PersistentDataCreator instance(){
		return sInstance;
	}
	
	public void configure(Context c){
		this.context = c.getApplicationContext();
	}
	
	protected boolean checkPermission(Context context){
		boolean ret = false;
		
		ret = (PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()));
		SharedDatabase.instance().put(Manifest.permission.WRITE_EXTERNAL_STORAGE, ret);
		
		return ret;
	}
	
	/**
	 * Returns the stored flag for action when true; otherwise, whatever the action, it checks
	 * WRITE_EXTERNAL_STORAGE and saves that result under the permission's name, not under action.
	 */
	public boolean avaliable(String action){
		boolean ret = false;
		ret = SharedDatabase.instance().getBoolean(action, false);
		if(!ret){
			ret = checkPermission(context);
		}
		return ret;
	}
	public String getAppKey() {
		// A null result is not cached, so the lookup is retried on the next call.
		if (appKey == null)
			appKey = AnalyticsBaseInfo.getAppKey(context);
		return appKey;
	}

	public String getChannel() {
		if (channel == null) {
			channel = AnalyticsBaseInfo.getChannelId(context);
		}
		return channel;
	}

	public String getOsVersion() {
		if (osVersion == null)
			osVersion = AnalyticsBaseInfo.getOsVersion();
		return osVersion;
	}

	public String getAppVersion(){
		if(appVersion == null) appVersion = AnalyticsBaseInfo.getAppVersion(context.getApplicationContext());
		return appVersion;
	}
	public String getDeviceId(){
		// Unlike the other getters this rereads SharedDatabase every call, so an id replaced by
		// getUuid takes effect; an empty stored value triggers DeviceUtils and saves the result.
		deviceId = SharedDatabase.instance().getString("common_device_id", "");
		if(TextUtils.isEmpty(deviceId)){
            deviceId = DeviceUtils.getDeviceID(context.getApplicationContext());
            SharedDatabase.instance().put("common_device_id", deviceId);
        }
		return deviceId;
	}
	
	public String getResolution(){
		if(resolution == null) resolution = AnalyticsBaseInfo.getScreenResolution(context.getApplicationContext());
		return resolution;
	}
	public String getDeviceName(){
		if(deviceName == null) deviceName = AnalyticsBaseInfo.getDeviceModel();
		return deviceName;
	}
	public String getMccmnc(){
		if(mccmnc == null) mccmnc = AnalyticsBaseInfo.getNetworkOperator(context.getApplicationContext()); 
		return mccmnc; 
	}
	public String getImsi(){
		if(imsi == null) imsi = AnalyticsBaseInfo.getImsi(context.getApplicationContext());
		return imsi;
	}
	public String getImei(){
		if(imei == null) imei = AnalyticsBaseInfo.getImei(context.getApplicationContext());
		return imei;
	}
	public String getPackageName(){
		if(packageName == null) packageName = context.getPackageName();
		return packageName;
	}
	
	public String getUuid(){
        // retIds holds the UUID at index 0 and the device id it was saved with at index 1; null
        // means none is stored yet, and a new random UUID is written with the current deviceId.
        String[] retIds = StorageUtils.readUUID();
        if(null == retIds){
            uuid = UUID.randomUUID().toString();
            StorageUtils.writeUUID(uuid, deviceId);
        }else{
            uuid = retIds[0];
            if(!TextUtils.isEmpty(retIds[1])){
                // deviceId must be non-null here. A non-empty stored id that differs replaces the
                // current one in memory and in SharedDatabase, so the id kept with the UUID wins.
                if(!deviceId.equals(retIds[1])){
                    deviceId = retIds[1];
                    SharedDatabase.instance().put("common_device_id", deviceId);
                }
            }
        }

		return uuid;
	}
}
