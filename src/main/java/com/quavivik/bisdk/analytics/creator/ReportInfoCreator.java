/*
 * Builds the report objects the analytics code sends: client, event, activity, error, log-config
 * and crash-log records. Each builder starts from createCommonInfo, which fills the fields all
 * records share from PersistentDataCreator and AnalyticsBaseInfo. It then sets its own fields, and
 * the client, event, activity and error builders also attach a hand-built JSON string from
 * createExtraJson. That string carries device identifiers, running counters kept in
 * SharedDatabase, an optional session id, caller extras and the app's traffic byte counts.
 * createExtraJson reads the package manager from the configured context, so configure must run
 * before those four builders are used.
 */
package com.quavivik.bisdk.analytics.creator;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.TrafficStats;
import android.text.TextUtils;

import com.quavivik.bisdk.database.SharedDatabase;
import com.quavivik.bisdk.model.SceneData;
import com.quavivik.bisdk.model.keys.ExtraKey;
import com.quavivik.bisdk.model.reporter.ActivityInfo;
import com.quavivik.bisdk.model.reporter.ClientInfo;
import com.quavivik.bisdk.model.reporter.CommonInfo;
import com.quavivik.bisdk.model.reporter.CrashLogInfo;
import com.quavivik.bisdk.model.reporter.ErrorInfo;
import com.quavivik.bisdk.model.reporter.EventInfo;
import com.quavivik.bisdk.model.reporter.LogConfigInfo;
import com.quavivik.bisdk.utils.AnalyticsBaseInfo;
import com.quavivik.bisdk.utils.CountUtils;
import com.quavivik.common.util.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * ReportInfo创建类
 */
public class ReportInfoCreator {
	/**
	 * 创建的ReportInfo是否使用别名，默认使用。
	 */
	public static final boolean DEFAULT_USED_ALAIS = true;

	/**
	 * Eagerly created singleton, so every caller shares the one context stored by configure.
	 */
	private static ReportInfoCreator sInstance = new ReportInfoCreator();

	/**
	 * Null until configure is called; the client and common builders skip their hardware lookups
	 * while it is null.
	 */
	private Context context;

	private ReportInfoCreator() {

	}

	public static ReportInfoCreator instance() {
		return sInstance;
	}

	/**
	 * 初始化Context。让其能访问一些硬件信息。
	 * 
	 * @param context
	 */
	public void configure(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 创建ClientInfo
	 * 
	 * @param exInfo
	 *            附加到扩展字段的信息
	 * @return
	 */
	public synchronized ClientInfo createClientInfo(HashMap<String, String> exInfo) {
		ClientInfo clientInfo = new ClientInfo(createCommonInfo(context));

		clientInfo.setMobileDevice(true);
		// 不需要用到flash
		clientInfo.setFlashVersion(null);
		clientInfo.setJavaSupport(true);

		// 不需要用到浏览器
		clientInfo.setDefaultBrowser(null);

		clientInfo.setManufacturer(android.os.Build.MANUFACTURER);
		clientInfo.setModel(android.os.Build.MODEL);
		clientInfo.setModuleName(android.os.Build.PRODUCT);
		clientInfo.setLanguage(Locale.getDefault().getLanguage());

		// IMSI and IMEI come from PersistentDataCreator whether or not a context is set; only the
		// hardware checks below need it.
		clientInfo.setImsi(PersistentDataCreator.instance().getImsi());
		clientInfo.setImei(PersistentDataCreator.instance().getImei());
		if (null != context) {
			clientInfo.setHasBluetooth(AnalyticsBaseInfo.hasBluetooth(context));
			clientInfo.setHasGps(AnalyticsBaseInfo.hasLocationService(context));
			clientInfo.setHasWifi(AnalyticsBaseInfo.hasWifi(context));
			clientInfo.setHasGravity(AnalyticsBaseInfo.hasSensor(context));
			clientInfo.setWifiMac(AnalyticsBaseInfo.getWifiMac(context));
			clientInfo.setJailbroken(AnalyticsBaseInfo.isRooted());

			// Latitude and longitude are left unset when no last known location is available.
			Location location = AnalyticsBaseInfo.getLastLocation(context);
			if (null != location) {
				clientInfo.setLatitude(location.getLatitude());
				clientInfo.setLongitude(location.getLongitude());
			}
		}

		// 7: client 统计
		String extJson = createExtraJson(context, 7, SessionIdCreator.instance().getSessionId(), exInfo);
		// Type 7 makes createExtraJson advance both the global and the client counters and add the
		// login type, and the current session id is also written into the JSON.
		clientInfo.setExtJson(extJson);

		clientInfo.setUsedAlais(DEFAULT_USED_ALAIS);
		return clientInfo;
	}

	/**
	 * 创建事件信息
	 * 
	 * @param activityName
	 * @return
	 */
	public synchronized EventInfo createEventInfo(String activityName, HashMap<String, String> exInfo, String... strExtras) {
		EventInfo eventInfo = new EventInfo(createCommonInfo(context));
		// Extras are positional and a missing one becomes an empty string; for example {"click",
		// "btn1"} gives type "click", id "btn1" and empty acc, label and event JSON.
		int length = strExtras == null ? 0 : strExtras.length;
		String eventType = length > 0 ? strExtras[0] : "";
		String eventId = length > 1 ? strExtras[1] : "";
		String acc = length > 2 ? strExtras[2] : "";
		String label = length > 3 ? strExtras[3] : "";
		String eventJson = length > 4 ? strExtras[4] : "";
		eventInfo.setEventType(eventType);
		eventInfo.setEventId(eventId);
		eventInfo.setAcc(acc);
		eventInfo.setLabel(label);
		eventInfo.setEventJson(eventJson);

		eventInfo.setActivity(activityName);

		// The session id goes into its own field here, so the extra JSON below is built without
		// one.
		eventInfo.setSessionId(
				SessionIdCreator.instance().getSessionId());

		eventInfo.setUsedAlais(DEFAULT_USED_ALAIS);

		// 3: event 统计
		String extJson = createExtraJson(context, 3, null, exInfo);
		// Type 3 advances the global and event counters but, unlike types 2 and 7, adds no login
		// type.
		eventInfo.setExtJson(extJson);
		return eventInfo;
	}

	/**
	 * 创建ActivityInfo
	 * 
	 * @param sceneData
	 * @return
	 */
	public synchronized ActivityInfo createActivityInfo(
			SceneData sceneData, HashMap<String, String> exInfo) {
		// One clock reading serves both the end time and the duration, so they agree; a scene
		// timestamp of 1000 read at 4500 gives a duration of 3500 ms.
		long temp = System.currentTimeMillis();
		ActivityInfo activityInfo = new ActivityInfo(createCommonInfo(context));

		// 设定会话id一致，视为一次会话
		activityInfo.setSessionId(SessionIdCreator.instance().getSessionId());
		// 设置访问的activity名称
		activityInfo.setActivities(sceneData.getSceneName());
		// 设置开始时间
		activityInfo.setStartMillis(sceneData.getTime());
		// 设置访问的结束时间
		activityInfo.setEndMillis(AnalyticsBaseInfo.formatDateTime(temp));
		// 设置访问该activity的耗时。
		activityInfo.setDuration(temp - sceneData.getTimestamp()); // 耗时

		// 2: activity 统计
		String extJson = createExtraJson(context, 2, null, exInfo);
		activityInfo.setExtJson(extJson);

		activityInfo.setUsedAlais(DEFAULT_USED_ALAIS);

		return activityInfo;
	}

	/**
	 * 创建ErrorInfo
	 * 
	 * @param activityName
	 * @param code
	 * @param stackTrace
	 * @return
	 */
	public synchronized ErrorInfo createErrorInfo(String activityName,
			int code, String stackTrace, HashMap<String, String> exInfo) {
		ErrorInfo errorInfo = new ErrorInfo(createCommonInfo(context));

		errorInfo.setStacktrace(stackTrace);
		errorInfo.setActivity(activityName);
		// The numeric code is stored as the record's pType.
		errorInfo.setpType(code);
		// 4: error 统计
		String extJson = createExtraJson(context, 4, SessionIdCreator.instance().getSessionId(), exInfo);
		// Type 4 has no counter branch in createExtraJson, so only the fixed fields, session id,
		// extras and traffic counts are added.
		errorInfo.setExtJson(extJson);
		errorInfo.setUsedAlais(DEFAULT_USED_ALAIS);
		return errorInfo;
	}

	/**
	 * 创建LogConfigInfo
	 * 
	 * @return
	 */
	public synchronized LogConfigInfo createLogConfigInfo() {
		// No extra JSON is built, so this record holds only the common fields.
		LogConfigInfo logConfigInfo = new LogConfigInfo(createCommonInfo(context));

		logConfigInfo.setUsedAlais(DEFAULT_USED_ALAIS);

		return logConfigInfo;
	}

	/**
	 * 创建CrashLogInfo
	 * 
	 * @param filePath
	 * @return
	 */
	public synchronized CrashLogInfo createCrashLogInfo(String filePath) {
		// Like the log-config record, this one carries no extra JSON, only the common fields and
		// the file path.
		CrashLogInfo crashInfo = new CrashLogInfo(createCommonInfo(context));

		// 默认使用别名填充。
		crashInfo.setUsedAlais(DEFAULT_USED_ALAIS);
		crashInfo.setFile(filePath);

		return crashInfo;
	}

	/**
	 * Uses the context passed in, not the field; the network type is filled only when it is
	 * non-null.
	 */
	protected synchronized CommonInfo createCommonInfo(Context context) {
		// The same reading fills both the formatted time and the raw timestamp, so the two always
		// match.
		long timestamp = System.currentTimeMillis();
		CommonInfo commonInfo = new CommonInfo();
		commonInfo.setAppkey(PersistentDataCreator.instance().getAppKey());
		commonInfo.setOsVersion(PersistentDataCreator.instance().getOsVersion());
		commonInfo.setDeviceId(PersistentDataCreator.instance().getDeviceId());
		commonInfo.setResolution(PersistentDataCreator.instance().getResolution());
		commonInfo.setDeviceName(PersistentDataCreator.instance().getDeviceName());
		commonInfo.setAppVersion(PersistentDataCreator.instance().getAppVersion());
		if (null != context) {
			commonInfo.setNetwork(AnalyticsBaseInfo.getNetworkType(context));
		}
		commonInfo.setUserId(AnalyticsBaseInfo.getUserId());
		commonInfo.setTime(AnalyticsBaseInfo.formatDateTime(timestamp));
		commonInfo.setMccmnc(PersistentDataCreator.instance().getMccmnc());
		commonInfo.setChannel(PersistentDataCreator.instance().getChannel());
		commonInfo.setTimestamp(timestamp);
		commonInfo.setUsedAlais(DEFAULT_USED_ALAIS);
		return commonInfo;
	}

	/**
	 * 生成扩展字段,确认采集数据的身份：来自那个数据业务
	 * 
	 * @param analyticsFeatureType
	 *            数据身份，2: activity，3: event，4: error，7: client
	 * @return
	 */
	private synchronized String createExtraJson(Context context, int analyticsFeatureType, String specialSessId, HashMap<String, String> exInfo) {
		// Read once per call with "0" as the default; only types 2 and 7 write it out.
		String loginType = SharedDatabase.instance().getString("login_type", "0");
		StringBuilder extraJson = new StringBuilder();
		// The last fixed field below has no trailing comma, so each later block starts with ", "
		// and the object stays well formed whatever is added.
		extraJson.append("{");
		// 添加设备标识imei信息
		extraJson.append("\"imei\":\"").append(PersistentDataCreator.instance().getImei()).append("\", ");
		// 添加android_id字段
		extraJson.append("\"android_id\":\"").append(PersistentDataCreator.instance().getDeviceId()).append("\", ");
		// 添加wifi_mac地址
		extraJson.append("\"wifi_mac\":\"").append(AnalyticsBaseInfo.getWifiMac(context)).append("\", ");
		// 手机序列号
		extraJson.append("\"serial_num\":\"").append(AnalyticsBaseInfo.getSerialNumber()).append("\", ");
		// bisdk版本号
		extraJson.append("\"bisdk_version\":\"").append("3.1.2").append("\", ");
		extraJson.append("\"uuid\":\"").append(PersistentDataCreator.instance().getUuid()).append("\", "); // 自定义的uuid字段
		extraJson.append("\"serial\":\"").append(AnalyticsBaseInfo.getSystemSerialNo()).append("\"");// 系统提供的serial

		// Each counted type increments the global counter plus its own counter and writes both
		// back to SharedDatabase; for example type 2 with counters at 4 and 1 emits global 5 and
		// session 2.
		switch (analyticsFeatureType) {
		case 2:
			// Activity 精准分析
			long sessionCount = CountUtils.getIncrementSessionAnalyticsTimes();
			long globeCount = CountUtils.getIncrementGlobeAnalyticsTimes();
			// Storing the incremented values keeps the counts continuing from the stored values
			// instead of restarting.
			SharedDatabase.instance().put("globe_analytics_times", globeCount);
			SharedDatabase.instance().put("session_analytics_times", sessionCount);
			extraJson.append(", \"").append(ExtraKey.ANALYTICS_INDEX.getName()).append("\":\"").append(globeCount).append("\", ");
			extraJson.append("\"").append(ExtraKey.ANALYTICS_SESSION_INDEX.getName()).append("\":\"").append(sessionCount).append("\"");
			LogUtils.d("AnalyticsFeature", "Feature: session count:" + sessionCount + " - globe count:" + globeCount);
			// 添加loginType字段
			extraJson.append(", \"").append("__logintype__").append("\":\"").append(loginType).append("\"");
			break;
		case 7:
			// Client 活跃统计
			
			long _globeCount = CountUtils.getIncrementGlobeAnalyticsTimes();
			long clientCount = CountUtils.getIncrementClientAnalyticsTimes();
			SharedDatabase.instance().put("globe_analytics_times", _globeCount);
			SharedDatabase.instance().put("client_analytics_times", clientCount);
			extraJson.append(", \"").append(ExtraKey.ANALYTICS_INDEX.getName()).append("\":\"").append(_globeCount).append("\", ");
			extraJson.append("\"").append(ExtraKey.ANALYTICS_CLIENT_INDEX.getName()).append("\":\"").append(clientCount).append("\"");
			LogUtils.d("AnalyticsFeature", "Feature: client count:" + clientCount + " - globe count:" + _globeCount);
			// 添加loginType字段
			extraJson.append(", \"").append("__logintype__").append("\":\"").append(loginType).append("\"");
			break;
		// Unlike types 2 and 7, this branch adds no login type.
		case 3:
			// Event 事件统计
			long _eventCount = CountUtils.getIncrementEventAnalyticsTimes();
			long _globeCount_ = CountUtils.getIncrementGlobeAnalyticsTimes();
			SharedDatabase.instance().put("globe_analytics_times", _globeCount_);
			SharedDatabase.instance().put("event_analytics_times", _eventCount);
			extraJson.append(", \"").append(ExtraKey.ANALYTICS_INDEX.getName()).append("\":\"").append(_globeCount_).append("\", ");
			extraJson.append("\"").append(ExtraKey.ANALYTICS_EVENT_INDEX.getName()).append("\":\"").append(_eventCount).append("\"");
			LogUtils.d("AnalyticsFeature", "Feature: event count:" + _eventCount + " - globe count:" + _globeCount_);
			break;
		// Any other type, such as 4, adds no counters or login type.
		default:
			break;
		}

		// A null or empty session id is left out; the event and activity builders pass null.
		if (!TextUtils.isEmpty(specialSessId)) {
			extraJson.append(", \"session_id\":\"").append(specialSessId).append("\"");
		}
		// Keys and values are escaped; the order follows HashMap iteration and is not fixed.
		if (null != exInfo && exInfo.size() > 0) {
			Set<String> set = exInfo.keySet();
			for (String key : set) {
				String val = exInfo.get(key);
				extraJson.append(", \"").append(escapeJson(key)).append("\":\"").append(escapeJson(val)).append("\"");
			}
		}

		// This dereferences context, so it must be non-null here; the byte counts are per app uid.
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			long rxByte = TrafficStats.getUidRxBytes(appInfo.uid);
			long txByte = TrafficStats.getUidTxBytes(appInfo.uid);
			extraJson.append(", \"").append("rx_byte").append("\":\"").append(rxByte).append("\", ");
			extraJson.append("\"").append("tx_byte").append("\":\"").append(txByte).append("\"");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		extraJson.append("}");

		return extraJson.toString();
	}

	/**
	 * Escapes backslashes and double quotes for a JSON string value. Null becomes the text null.
	 */
	private static String escapeJson(String s) {
		// For example a"b becomes a\"b, and a backslash is doubled.
		return String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
