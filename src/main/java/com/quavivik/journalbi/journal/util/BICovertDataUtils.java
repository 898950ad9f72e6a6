/*
 * Turns SDK-level BIData into a BIJournalData, then turns that into a typed upload record chosen
 * by the journal's log type. Each builder fills its type-specific fields, an extra-data map and a
 * shared block: channel, version, user, timestamps, OS, network, carrier and app key. Every
 * extra-data map starts from getCommonExtraData, which holds device identifiers, the session ID
 * and traffic counters. Most types then add per-type counters, so building a record advances
 * persistent counters in BICountHelper. The caller's own extra data is merged after the common
 * keys and before the per-type keys.
 */
package com.quavivik.journalbi.journal.util;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIExtraData;
import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.journalbi.journal.helper.BICommonDataHelper;
import com.quavivik.journalbi.journal.helper.BICountHelper;
import com.quavivik.journalbi.journal.helper.BISessionIDHelper;
import com.quavivik.journalbi.journal.model.BITelephonyData;
import com.quavivik.journalbi.journal.model.upload.BIActivityLogData;
import com.quavivik.journalbi.journal.model.upload.BIClientData;
import com.quavivik.journalbi.journal.model.upload.BIErrorLogData;
import com.quavivik.journalbi.journal.model.upload.BIEventData;
import com.quavivik.journalbi.journal.model.upload.BIUploadFileData;
import com.quavivik.tracetsdk.TracetSDK;

import java.util.Locale;

public class BICovertDataUtils
{
	/**
	 * Dispatches on log type, so journalData and its log type must be non-null; a switch on a null
	 * enum throws. Log types without a case are returned unchanged as the BIJournalData itself.
	 * The result type therefore varies, and callers must check it.
	 */
	public static Object covertJournalData(Context context, BIJournalData journalData)
	{
		switch (journalData.getLogType())
		{
		case CLIENT:
			return toClientData(context, journalData);
		case ACTIVITY:
			return toActivityLogData(context, journalData);
		case EVENT:
			return toEventData(context, journalData);
		case ERROR:
			return toErrorLogData(context, journalData);
		case UPLOAD_FILE:
			return toUploadFileData(context, journalData);
		default:
			return journalData;
		}
	}

	/**
	 * Client records carry hardware and identity details. Default browser and Flash version are
	 * left null, and the mobile-device and Java-support flags are fixed to true.
	 */
	private static BIClientData toClientData(Context context, BIJournalData journalData)
	{
		BIClientData clientData = new BIClientData();
		clientData.setIMSI(BICommonDataHelper.getIMSI(context));
		clientData.setWifiMac(BICommonDataHelper.getWifiMac(context));
		clientData.setManufacturer(Build.MANUFACTURER);
		clientData.setModel(Build.MODEL);
		clientData.setLanguage(Locale.getDefault().getLanguage());
		clientData.setMobileDevice(true);
		clientData.setDefaultBrowser(null);
		clientData.setFlashVersion(null);
		clientData.setJavaSupport(true);
		clientData.setModuleName(Build.PRODUCT);
		clientData.setIMEI(BICommonDataHelper.getIMEI(context));
		clientData.setHaveGPS(DeviceUtils.haveGPS(context));
		clientData.setHaveBlueteeth(DeviceUtils.haveBT(context));
		clientData.setHaveWifi(DeviceUtils.haveWifi(context));
		clientData.setHaveGravity(DeviceUtils.haveGravity(context));
		// Without a location, both latitude and longitude are sent as 0.
		Location location = BICommonDataHelper.getLocation(context);
		clientData.setLatitude(location == null ? 0 : location.getLatitude());
		clientData.setLongitude(location == null ? 0 : location.getLongitude());
		clientData.setJailBroken(DeviceUtils.isRooted());
		// Building the client extra data increments the TOTAL and CLIENT counters as a side
		// effect.
		clientData.setExtJson(getClientExtraData(context, journalData));

		clientData.setChannel(BICommonDataHelper.getChannel(context));
		clientData.setVersion(BICommonDataHelper.getAppVersion(context));
		clientData.setUserID(BIAccountUtils.getUserID());
		// 设置时间
		clientData.setTimestamp(System.currentTimeMillis());
		clientData.setOSVersion(BICommonDataHelper.getOSVersion());
		clientData.setNetwork(BICommonDataHelper.getNetWork(context));
		clientData.setMCCMNC(BICommonDataHelper.getCarrier(context));
		clientData.setTime(BITimeUtils.getTime());
		clientData.setAppKey(journalData.getAppKey());
		return clientData;
	}

	/**
	 * Activity records treat the journal's timestamp as the activity start and the current time as
	 * its end.
	 */
	private static BIActivityLogData toActivityLogData(Context context, BIJournalData journalData)
	{
		BIActivityLogData logData = new BIActivityLogData();
		logData.setActivityName(journalData.getActivityName());
		logData.setSessionID(BISessionIDHelper.getInstance().getSessionID(context));
		// Duration is now minus the start timestamp: a start of 1000 ms read at 4000 ms gives
		// 3000. System time is read separately for the end, the duration and Timestamp, so these
		// three can differ by a few milliseconds.
		logData.setStartMillis(BITimeUtils.getTime(journalData.getTimeStamp()));
		logData.setEndMillis(BITimeUtils.getTime(System.currentTimeMillis()));
		logData.setDuration(System.currentTimeMillis() - journalData.getTimeStamp());
		// Increments the TOTAL and ACTIVITY counters as a side effect.
		logData.setExtJson(getActivityExtraData(context, journalData));
		logData.setChannel(BICommonDataHelper.getChannel(context));
		logData.setVersion(BICommonDataHelper.getAppVersion(context));
		logData.setUserID(BIAccountUtils.getUserID());
		// 设置时间
		logData.setTimestamp(System.currentTimeMillis());
		logData.setOSVersion(BICommonDataHelper.getOSVersion());
		logData.setNetwork(BICommonDataHelper.getNetWork(context));
		logData.setMCCMNC(BICommonDataHelper.getCarrier(context));
		logData.setTime(BITimeUtils.getTime());
		logData.setAppKey(journalData.getAppKey());

		return logData;
	}

	private static BIEventData toEventData(Context context, BIJournalData journalData)
	{
		BIEventData eventData = new BIEventData();
		eventData.setSessionID(BISessionIDHelper.getInstance().getSessionID(context));
		eventData.setActivity(journalData.getActivityName());
		eventData.setEventID(journalData.getEventID());
		// A null or empty event type defaults to "1100".
		eventData.setEventType(TextUtils.isEmpty(journalData.getEventType()) ? "1100" : journalData.getEventType());
		eventData.setLabel(journalData.getEventLabel());
		eventData.setEventTriggerCount(journalData.getEventTriggerCount());
		eventData.setEventJson(journalData.getEventData());
		// Increments the TOTAL and EVENT counters as a side effect.
		eventData.setExtJson(getEventExtraData(context, journalData));
		eventData.setChannel(BICommonDataHelper.getChannel(context));
		eventData.setVersion(BICommonDataHelper.getAppVersion(context));
		eventData.setUserID(BIAccountUtils.getUserID());
		// 设置时间
		eventData.setTimestamp(System.currentTimeMillis());
		eventData.setOSVersion(BICommonDataHelper.getOSVersion());
		eventData.setNetwork(BICommonDataHelper.getNetWork(context));
		eventData.setMCCMNC(BICommonDataHelper.getCarrier(context));
		eventData.setTime(BITimeUtils.getTime());
		eventData.setAppKey(journalData.getAppKey());

		return eventData;
	}

	private static BIErrorLogData toErrorLogData(Context context, BIJournalData journalData)
	{
		BIErrorLogData logData = new BIErrorLogData();
		logData.setActivityName(journalData.getActivityName());
		// The project type is fixed to "100" for every error record.
		logData.setProjectType("100");
		logData.setStacktrace(journalData.getStacktrace());
		logData.setExtJson(getErrorExtraData(context, journalData));
		logData.setChannel(BICommonDataHelper.getChannel(context));
		logData.setVersion(BICommonDataHelper.getAppVersion(context));
		logData.setUserID(BIAccountUtils.getUserID());
		// 设置时间
		logData.setTimestamp(System.currentTimeMillis());
		logData.setOSVersion(BICommonDataHelper.getOSVersion());
		logData.setNetwork(BICommonDataHelper.getNetWork(context));
		logData.setMCCMNC(BICommonDataHelper.getCarrier(context));
		logData.setTime(BITimeUtils.getTime());
		logData.setAppKey(journalData.getAppKey());

		return logData;
	}

	/**
	 * Upload records carry only the file path plus the shared block, with no extra-data map and no
	 * counter change.
	 */
	private static Object toUploadFileData(Context context, BIJournalData journalData)
	{
		BIUploadFileData uploadFileData = new BIUploadFileData();
		// getUploadFile must be non-null for upload journals, or this line throws.
		uploadFileData.setFilePath(journalData.getUploadFile().getPath());
		uploadFileData.setChannel(BICommonDataHelper.getChannel(context));
		uploadFileData.setVersion(BICommonDataHelper.getAppVersion(context));
		uploadFileData.setUserID(BIAccountUtils.getUserID());
		uploadFileData.setTimestamp(System.currentTimeMillis());
		uploadFileData.setOSVersion(BICommonDataHelper.getOSVersion());
		uploadFileData.setNetwork(BICommonDataHelper.getNetWork(context));
		uploadFileData.setMCCMNC(BICommonDataHelper.getCarrier(context));
		uploadFileData.setTime(BITimeUtils.getTime());
		uploadFileData.setAppKey(journalData.getAppKey());

		return uploadFileData;
	}

	/**
	 * Adds to the common map the total and client counters, the login type, the BSSID, cell tower
	 * data and the installed package list. Each call advances both counters, so calling it outside
	 * a real upload shifts every later index value.
	 */
	public static BIExtraData getClientExtraData(Context context, BIJournalData journalData)
	{
		BIExtraData extraData = getCommonExtraData(context, journalData);
		extraData.put("analytics_index", String.valueOf(BICountHelper.increase(context, BICountHelper.CountType.TOTAL)));
		extraData.put("analytics_client_index", String.valueOf(BICountHelper.increase(context, BICountHelper.CountType.CLIENT)));
		extraData.put("__logintype__", BIAccountUtils.getLoginType());
		extraData.put("bssid", BICommonDataHelper.getBSSID(context));

		// Cell ID, area code, network codes and neighbouring cells all come from one
		// BITelephonyData snapshot.
		BITelephonyData telephonyData = BITelephonyData.getTelephonyData(context);
		extraData.put("cid", telephonyData.getCID());
		extraData.put("lac", telephonyData.getLAC());
		extraData.put("mnc", telephonyData.getMNC());
		extraData.put("mcc", telephonyData.getMCC());
		extraData.put("neighboring", telephonyData.getNeighboringList());

		extraData.put("installed", BIPackageUtils.getQuavivikPackages(context));
		return extraData;
	}

	/**
	 * Adds the total and event counters to the common map, and each call advances both.
	 */
	public static BIExtraData getEventExtraData(Context context, BIJournalData journalData)
	{
		BIExtraData extraData = getCommonExtraData(context, journalData);
		extraData.put("analytics_index", String.valueOf(BICountHelper.increase(context, BICountHelper.CountType.TOTAL)));
		extraData.put("analytics_event_index", String.valueOf(BICountHelper.increase(context, BICountHelper.CountType.EVENT)));

		return extraData;
	}

	/**
	 * Adds the total and activity counters, with the activity count stored under
	 * analytics_session_index, plus the login type.
	 */
	public static BIExtraData getActivityExtraData(Context context, BIJournalData journalData)
	{
		BIExtraData extraData = getCommonExtraData(context, journalData);
		extraData.put("analytics_index", String.valueOf(BICountHelper.increase(context, BICountHelper.CountType.TOTAL)));
		extraData.put("analytics_session_index", String.valueOf(BICountHelper.increase(context, BICountHelper.CountType.ACTIVITY)));
		extraData.put("__logintype__", BIAccountUtils.getLoginType());

		return extraData;
	}

	/**
	 * Error records get only the common keys and advance no counter.
	 */
	public static BIExtraData getErrorExtraData(Context context, BIJournalData journalData)
	{
		BIExtraData extraData = getCommonExtraData(context, journalData);

		return extraData;
	}

	/**
	 * Collects device identifiers, the SDK version, the session ID, this app's received and sent
	 * byte counts and tracing IDs. It then merges the journal's own extra data, if there is any.
	 */
	public static BIExtraData getCommonExtraData(Context context, BIJournalData journalData)
	{
		BIExtraData extraData = new BIExtraData();

		extraData.put("imei", BICommonDataHelper.getIMEI(context));
		extraData.put("android_id", DeviceUtils.getOriginalDeviceId(context));
		extraData.put("wifi_mac", BICommonDataHelper.getWifiMac(context));
		extraData.put("serial", BICommonDataHelper.getSerial(context));
		extraData.put("serial_num", BICommonDataHelper.getSerialNumber());
		extraData.put("uuid", BICommonDataHelper.getUUID(context));
		extraData.put("bisdk_version", BICommonUtils.getBISDKVersion());
		extraData.put("session_id", BISessionIDHelper.getInstance().getSessionID(context));

		extraData.put("rx_byte", BICommonDataHelper.getUidRxBytes(context));
		extraData.put("tx_byte", BICommonDataHelper.getUidTxBytes(context));
		extraData.put("tracet_no", TracetSDK.getTracetEncryptedBaseOAID(context));
		extraData.put("oaid", BICommonDataHelper.getmOAID());

		// Caller data is merged after the built-in keys here, but before the per-type keys that
		// the other get...ExtraData methods add afterwards.
		if (journalData.getExtraData() != null)
		{
			extraData.putAll(journalData.getExtraData());
		}
        Log.d("TRACET","ExtraJson built");
		return extraData;
	}

	/**
	 * Copies the caller-facing fields of BIData into a new journal. Log type, app key and
	 * timestamp are not set here. Null data gives a journal with no fields copied.
	 */
	public static BIJournalData convert(Context context, BIData data)
	{
		BIJournalData journalData = new BIJournalData();
		if (null != data)
		{
			journalData.setEventID(data.getEventID());
			journalData.setEventType(data.getEventType());
			journalData.setEventData(data.getEventData());
			journalData.setExtraData(data.getExtraData());
			journalData.setUploadFile(data.getFile()); // File
			journalData.setStacktrace(data.getStacktrace());
			journalData.setActivityName(data.getActivityName()); // Activity
			journalData.setCount(data.getCount());
			journalData.setDuration(data.getDuration());
			journalData.setEventLabel(data.getEventLabel());
			journalData.setEventTriggerCount(data.getEventTriggerCount());
			journalData.setErrorProjectType(data.getErrorProjectType());
		}

		return journalData;
	}
}
