/*
 * Builds a BICommonData record describing the running app, device and user for a given app key.
 * Fields come from BICommonDataHelper, BIAccountUtils, BITimeUtils, TracetSDK and DeviceUtils. The
 * user ID is read through BIContext rather than the context passed in, so it only gets a value
 * once BIContext.setContext has been called.
 */
package com.quavivik.journalbi.journal.util;

import android.content.Context;

import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.journalbi.journal.helper.BICommonDataHelper;
import com.quavivik.tracetsdk.TracetSDK;

public class BIAPIContentUtils
{
    public static BICommonData getCommonContent(Context context, String appKey)
    {
        // A null context yields null rather than a half-filled record, so callers must handle a
        // null result.
        if (context == null)
        {
            return null;
        }

        BICommonData commonData = new BICommonData();
        commonData.setChannel(BICommonDataHelper.getChannel(context));
        commonData.setVersion(BICommonDataHelper.getAppVersion(context));
        // getUserID returns null while BIContext holds no context, even when a valid context was
        // passed to this method.
        commonData.setUserID(BIAccountUtils.getUserID());
        commonData.setTimestamp(System.currentTimeMillis());
        commonData.setOSVersion(BICommonDataHelper.getOSVersion());
        commonData.setNetwork(BICommonDataHelper.getNetWork(context));
        commonData.setMCCMNC(BICommonDataHelper.getCarrier(context));
        commonData.setTime(BITimeUtils.getTime());
        commonData.setTracetNo(TracetSDK.getTracetEncrypted(context));
        commonData.setAppKey(appKey);
        commonData.setDeviceID(BICommonDataHelper.getDeviceId(context));
        commonData.setDeviceName(DeviceUtils.getDeviceName());
        commonData.setResolution(BICommonDataHelper.getResolution().toString());
        return commonData;
    }
}
