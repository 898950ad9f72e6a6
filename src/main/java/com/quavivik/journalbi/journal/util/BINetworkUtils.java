/*
 * Names the active network for reporting. It returns "offline" when there is no context, no
 * ACCESS_NETWORK_STATE permission or no active network, and "wifi" on Wi-Fi. Otherwise it returns
 * the mobile network's extra info, or "unknown" when a call throws.
 */
package com.quavivik.journalbi.journal.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.quavivik.journalbi.journal.helper.BICommonDataHelper;

public class BINetworkUtils
{
    private static final String UNKNOWN = "unknown" ;
    private static final String OFFLINE = "offline";
    private static final String WIFI = "wifi";
    
    public static String getNetworkType(Context context)
    {
        String netType = OFFLINE;
        if (context == null)
        {
            return netType;
        }

        boolean hasPermission = BICommonDataHelper.checkPermissions(context, Manifest.permission.ACCESS_NETWORK_STATE);
        if (!hasPermission)
        {
            return netType;
        }

        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null
                    || connectivityManager.getActiveNetworkInfo() == null
                    || connectivityManager.getActiveNetworkInfo().getTypeName() == null)
            {
                return netType;
            }

            // The type name is lowercased so that a Wi-Fi type name matches "wifi". Any other type
            // is replaced by the mobile network's extra info, which is usually its APN name and
            // can be null.
            netType = connectivityManager.getActiveNetworkInfo().getTypeName()
                    .toLowerCase();
            if (TextUtils.isEmpty(netType) || !netType.equals(WIFI))
            {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // If the device has no mobile network info, getNetworkInfo returns null, and the
                // resulting exception turns the answer into "unknown".
                netType = networkInfo.getExtraInfo();
            }

        }
        catch (Exception e)
        {
            netType = UNKNOWN;
            e.printStackTrace();
        }
        return netType;
    }
}
