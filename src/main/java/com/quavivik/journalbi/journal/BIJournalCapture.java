/*
 * Turns app lifecycle, page, event, error, upload and start-up calls into BIJournalData records
 * and hands them to BIJournalService through one shared instance. Each overload without an app key
 * looks one up with BICommonDataHelper and calls the full overload. The full overload converts any
 * given BIData with BICovertDataUtils or starts an empty record, stamps the action and app key,
 * and passes the record to captureData. onResume and onPause also tell BISessionIDHelper about the
 * lifecycle change before the record is built. onCaptureEvent overrides the base-class hook and
 * forwards records to the service, while bindLoginType and bindUserID go to the service directly.
 */
package com.quavivik.journalbi.journal;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quavivik.basejournal.capture.BaseJournalCapture;
import com.quavivik.bisdk.analytics.constant.EVENT_TYPE;
import com.quavivik.bisdk.api.model.BIAction;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIExtraData;
import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.journalbi.journal.helper.BICommonDataHelper;
import com.quavivik.journalbi.journal.helper.BISessionIDHelper;
import com.quavivik.journalbi.journal.util.BIContext;
import com.quavivik.journalbi.journal.util.BICovertDataUtils;

public class BIJournalCapture extends BaseJournalCapture<BIJournalData, String> {

	/**
	 * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile BIJournalCapture sInstance = null;

	/**
	 * Lazily creates the single instance; the second null check inside the lock stops two racing
	 * threads from each building one.
	 */
	public static BIJournalCapture getInstance() {
		if (sInstance == null) {
			synchronized (BIJournalCapture.class) {
				if (sInstance == null) {
					sInstance = new BIJournalCapture();
				}
			}
		}

		return sInstance;
	}

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private BIJournalCapture() {

	}

	public void onResume(Context context) {
		onResume(context, BICommonDataHelper.getAppKey(BIContext.getInstance().getContext()), null);
	}

	public void onResume(Context context, String appKey) {
		onResume(context, appKey, null);
	}

	/**
	 * Resume for a page with no Activity: the page name travels inside an activity-style BIData,
	 * and the context stays null so no activity class name is stamped.
	 */
	public void onResume(String pageName) {
		onResume(pageName, BICommonDataHelper.getAppKey(BIContext.getInstance().getContext()));
	}

	public void onResume(String pageName, String appKey) {
		BIData activityData = new BIData.ActivityBuilder(pageName).build();
		getInstance().onResume(null, appKey, activityData);
	}

	public void onResume(Context context, BIData data) {
		onResume(context, BICommonDataHelper.getAppKey(BIContext.getInstance().getContext()), data);
	}

	/**
	 * The session helper always gets the BIContext application context and the given app key, even
	 * when context is null, and it runs before the record is built.
	 */
	public void onResume(Context context, String appKey, BIData data) {

		BISessionIDHelper.getInstance().onResume(BIContext.getInstance().getContext(), appKey);

		BIJournalData saveData = null;

		if (null != data) {
			saveData = BICovertDataUtils.convert(context, data);
		} else {
			saveData = new BIJournalData();
		}

		// Set after conversion, so it replaces any app key the converted record carries.
		saveData.setAppKey(appKey);

		saveData.setBIAction(BIAction.ON_RESUME);

		// The activity name becomes the caller context's class name; with a null context, whatever
		// name the conversion set is kept.
		if (context != null) {
			saveData.setActivityName(context.getClass().getName());
		}

		captureData(context, saveData);
	}

	public void onPause(Context context) {
		onPause(context, BICommonDataHelper.getAppKey(BIContext.getInstance().getContext()));
	}

	public void onPause(Context context, String appKey) {
		onPause(context, appKey, null);
	}

	public void onPause(Context context, BIData data) {
		onPause(context, BICommonDataHelper.getAppKey(BIContext.getInstance().getContext()), data);
	}

	public void onPause(Context context, String appKey, BIData data) {

		// Unlike onResume, the session helper is not given the app key on pause.
		BISessionIDHelper.getInstance().onPause(BIContext.getInstance().getContext());

		BIJournalData saveData = null;

		if (null != data) {
			saveData = BICovertDataUtils.convert(context, data);
		} else {
			saveData = new BIJournalData();
		}

		saveData.setBIAction(BIAction.ON_PAUSE);
		saveData.setAppKey(appKey);
		if (context != null) {
			saveData.setActivityName(context.getClass().getName());
		}

		captureData(context, saveData);
	}

	public void onPageStart(String pageName, BIData data) {
		onPageStart(pageName, BICommonDataHelper.getAppKey(BIContext.getInstance().getContext()), data);
	}

	/**
	 * No context is taken here, so conversion uses the BIContext application context and
	 * captureData gets null, which onCaptureEvent later replaces.
	 */
	public void onPageStart(String pageName, String appKey, BIData data) {

		BIJournalData saveData = null;

		if (null != data) {
			saveData = BICovertDataUtils.convert(BIContext.getInstance().getContext(), data);
		} else {
			saveData = new BIJournalData();
		}

		saveData.setAppKey(appKey);

		saveData.setBIAction(BIAction.ON_PAGE_START);

		// The page name overwrites any activity name set by the conversion.
		saveData.setActivityName(pageName);

		captureData(null, saveData);
	}

	public void onPageEnd(String pageName, BIData data) {
		onPageEnd(pageName, BICommonDataHelper.getAppKey(BIContext.getInstance().getContext()), data);
	}

	public void onPageEnd(String pageName, String appKey, BIData data) {

		BIJournalData saveData = null;

		if (null != data) {
			saveData = BICovertDataUtils.convert(BIContext.getInstance().getContext(), data);
		} else {
			saveData = new BIJournalData();
		}

		saveData.setBIAction(BIAction.ON_PAGE_END);

		saveData.setActivityName(pageName);

		saveData.setAppKey(appKey);

		captureData(null, saveData);
	}

	public void onEvent(Context context, BIData data) {
		// The default app key comes from the caller's context, or from BIContext when the caller
		// hands on none (as AnalyticsAgent does).
		onEvent(context, BICommonDataHelper.getAppKey(context != null ? context : BIContext.getInstance().getContext()), data);
	}

	/**
	 * Unlike the lifecycle methods, there is no empty-record branch: the record always comes from
	 * converting data.
	 */
	public void onEvent(Context context, String appKey, BIData data) {
		BIJournalData saveData = BICovertDataUtils.convert(context, data);
		saveData.setBIAction(BIAction.ON_EVENT);
		saveData.setAppKey(appKey);
		captureData(context, saveData);
	}

	/**
	 * Wraps one HTTP request as a trace event. context must be non-null because its package name
	 * becomes the service name, and requestUrl supplies the path and host through Uri.parse.
	 */
	public void onRequestEvent(Context context, String traceId, long beginTime, long endTime, String requestUrl,
			int httpCode, String httpMethod, String error) {

		BIExtraData extraData = new BIExtraData();
		String appName = context.getPackageName();

		Uri uri = Uri.parse(requestUrl);

		// 根据 trace json 模版生成的独立业务数据
		String eventTrace = String
				.format("{\"host\":{\"serviceName\":\"%s\"}, \"spans\": [{\"begin\":%d,\"end\":%d,\"name\":\"%s\",\"traceId\":%s,\"spanId\":%s,\"exportable\":true,\"tags\":{\"http.path\":\"%s\",\"http.status_code\":%d,\"http.url\":\"%s\",\"http.method\":\"%s\",\"http.host\":\"%s\",\"error\":\"%s\"},\"logs\":[{\"timestamp\":%d,\"event\":\"cs\"},{\"timestamp\":%d,\"event\":\"cr\"}],\"durationMicros\":%d}]}",
						appName, beginTime, endTime, requestUrl, traceId, traceId, uri.getPath(), httpCode, requestUrl,
						httpMethod, uri.getHost(), error, beginTime, endTime, endTime - beginTime);

		// traceId is written unquoted as both traceId and spanId. The duration is endTime minus
		// beginTime in the caller's units, so begin 1000 and end 1250 give durationMicros 250; the
		// JSON string is stored in the extras under trace.
		extraData.put("trace", eventTrace);

		// Builds an event with id trace and type T_TRACE, sent through the two-argument onEvent so
		// the app key comes from this same context.
		BIData biData = new BIData.EventBuilder(context, "trace")
				.setEventType(EVENT_TYPE.T_TRACE.toString())
				.setExtData(extraData)
				.build();

		onEvent(context, biData);
	}
	
	public void onError(Context context, BIData data) {
		onError(context, BICommonDataHelper.getAppKey(BIContext.getInstance().getContext()), data);
	}

	public void onError(Context context, String appKey, BIData data) {
		BIJournalData saveData = BICovertDataUtils.convert(context, data);
		saveData.setBIAction(BIAction.ON_ERROR);
		saveData.setAppKey(appKey);
		captureData(context, saveData);
	}
	
	/**
	 * Unlike onError, the default app key comes from the given context rather than from BIContext.
	 */
	public void onErrorCode(Context context, BIData data) {
		onErrorCode(context, BICommonDataHelper.getAppKey(context), data);
	}

	public void onErrorCode(Context context, String appKey, BIData data) {
		BIJournalData saveData = BICovertDataUtils.convert(context, data);
		saveData.setBIAction(BIAction.ON_ERROR_CODE);
		// A null or empty appKey falls back to the key for context, the same value the
		// two-argument overload would pass.
		saveData.setAppKey(TextUtils.isEmpty(appKey) ? BICommonDataHelper.getAppKey(context) : appKey);
		captureData(context, saveData);
	}
	
	public void onUploadFile(Context context, BIData data) {
		onUploadFile(context, BICommonDataHelper.getAppKey(context), data);
	}

	public void onUploadFile(Context context, String appKey, BIData data) {
		BIJournalData saveData = BICovertDataUtils.convert(context, data);
		saveData.setBIAction(BIAction.ON_UPLOAD_FILE);
		saveData.setAppKey(TextUtils.isEmpty(appKey) ? BICommonDataHelper.getAppKey(context) : appKey);
		captureData(context, saveData);
	}

	public void onStartUp() {
		onStartUp(BICommonDataHelper.getAppKey(BIContext.getInstance().getContext()));
	}

	/**
	 * The start-up record has no context, activity or BIData; a null or empty appKey falls back to
	 * the BIContext app key.
	 */
	public void onStartUp(String appKey) {
		BIJournalData booter = new BIJournalData();
		booter.setBIAction(BIAction.ON_START_UP);
		booter.setAppKey(TextUtils.isEmpty(appKey) ? BICommonDataHelper.getAppKey(BIContext.getInstance().getContext())
				: appKey);

		captureData(null, booter);
	}

	@Override
	protected void onCaptureEvent(Context context, BIJournalData journalData, String... params) {
		// Records built without a context, such as page and start-up records, reach the service
		// with the BIContext application context; params are not used. If BIContext was never set,
		// null reaches captureJournalData, which drops the record.
		context = context == null ? BIContext.getInstance().getContext() : context;
		BIJournalService.captureJournalData(context, journalData);
	}

	// 登录 维护登录态
	public void bindLoginType(String loginType) {
		// Login type and user ID skip captureData and go to the service as their own intents.
		BIJournalService.bindLoginType(BIContext.getInstance().getContext(), loginType);
	}

	public void bindUserID(String userID) {
		BIJournalService.bindUserID(BIContext.getInstance().getContext(), userID);
	}

}
