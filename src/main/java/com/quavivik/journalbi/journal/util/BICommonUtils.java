/*
 * Supplies the SDK version string that is placed in extra data, and the BSSID of the connected
 * Wi-Fi access point.
 */
package com.quavivik.journalbi.journal.util;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.quavivik.journalbi.journal.helper.BICommonDataHelper;

public class BICommonUtils
{
	static String getBISDKVersion()
	{
		return "5.6.3";
	}

	public static String getBSSID(Context context)
	{
		String bssid = "";
		try
		{
			// Without a context or the ACCESS_WIFI_STATE permission the result stays empty. If an
			// exception occurs, it is printed and whatever was set so far is returned.
			if (null != context && BICommonDataHelper.checkPermissions(context, Manifest.permission.ACCESS_WIFI_STATE))
			{
				WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if (null != wifiManager && wifiManager.getConnectionInfo() != null)
				{
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					bssid = wifiInfo.getBSSID();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bssid;
	}
}
