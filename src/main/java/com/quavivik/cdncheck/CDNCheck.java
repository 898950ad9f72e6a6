/*
 * Runs a CDN freshness probe from the app's main process, started by activity launches and driven
 * by one main-looper Handler. An activity creation schedules a try message; that loads the remote
 * config once, queues its URLs, and starts a chain in which each finished request triggers the
 * request for the next URL. Each response is turned into an upload record, completed off the main
 * thread with DNS and server-IP lookups, then sent as a BI event depending on the config's mode.
 * Shared static lists carry pending and failed URLs between runs.
 */
package com.quavivik.cdncheck;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.TimeoutError;
import com.quavivik.cdncheck.internal.CDNCheckConfig;
import com.quavivik.cdncheck.internal.CDNCheckUploadData;
import com.quavivik.cdncheck.internal.CDNCheckUtils;
import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.AppUtils;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.doraemon.interf.DoraemonCallback;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.GetRequest;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  client CDN 校验类。<br/>
 */
public class CDNCheck {

	private static final String TAG = "CDNCheck";
	private static final String MMP_KEY_CDN_CHECK = "cdn_check";
	private static final String MMP_ASSETS_FILE = MMP_KEY_CDN_CHECK + ".json";
	
	private static final String EVENT_TYPE = "2501";
	private static final String EVENT_KEY = "cdn_check";
	
	private static final long ACTIVITY_TRIGGER_CDN_CHECK_DELAY = 2000;
	
	private static final String HEADER_CDN_CHECK_TIMESTAMP = "cdn-check-timestamp";
	private static final String HEADER_SERVER = "Server";
	
	private static final int WHAT_TRY_TO_DO_CDN_CHECK = 1;
	private static final int WHAT_DO_CHECK_CDN = 2;
	private static final int WHAT_PROCESS_CHECK_RESULT = 3;
	
	private static String sCurActivityName;
	
	/**
	 * Created only in init, and only for the main process; every handler below assumes it is set,
	 * so nothing here runs elsewhere.
	 */
	private static volatile Handler sHandler;
	private static CDNCheckConfig sCDNCheckConfig;

	/**
	 * Queue consumed from its head by doCheck; after the first config load it holds the config's
	 * URL list.
	 */
	private static List<String> sUrlsToCheck = new ArrayList<String>();
	/**
	 * URLs whose requests got no HTTP status or timed out; they are appended to the queue on the
	 * next trigger.
	 */
	private static List<String> sFailedUrls = new ArrayList<String>();
	
	public static void init(final Application application) {
		// The main process is the one whose name equals the package name, so other processes skip
		// all setup.
		if (application != null && application.getPackageName() != null
				&& application.getPackageName().equals(AppUtils.getCurProcessName(application))) {
			LogUtils.e(TAG, "CDNCheck init in AppProcess");
			
			sHandler = new Handler(Looper.getMainLooper()) {
				
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case WHAT_TRY_TO_DO_CDN_CHECK:
							tryToDoCDNCheck(application);
							break;
							
						case WHAT_DO_CHECK_CDN:
							doCheck(application);
							break;
							
						case WHAT_PROCESS_CHECK_RESULT:
							processCheckResult((CDNCheckUploadData) msg.obj);
							break;
	
						default:
							break;
					}
				}
			};
			
			application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				
				@Override
				public void onActivityStopped(Activity activity) {
				}
				
				@Override
				public void onActivityStarted(Activity activity) {
				}
				
				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				}
				
				@Override
				public void onActivityResumed(Activity activity) {
				}
				
				@Override
				public void onActivityPaused(Activity activity) {
				}
				
				@Override
				public void onActivityDestroyed(Activity activity) {
				}
				
				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
					// Kept as the page name attached to every reported event.
					sCurActivityName = activity.getClass().getName();
					Message msg = sHandler.obtainMessage(WHAT_TRY_TO_DO_CDN_CHECK);
					// Bursts of activity launches collapse into one attempt: a pending try message
					// within the 2000 ms window is not duplicated.
					if (!sHandler.hasMessages(WHAT_TRY_TO_DO_CDN_CHECK)) {
						sHandler.sendMessageDelayed(msg, ACTIVITY_TRIGGER_CDN_CHECK_DELAY);
					}
				}
			});
		} else {
			LogUtils.e(TAG, "CDNCheck init in OtherProcess");
		}
	}
	
	/**
	 * Every call needs network; if there is none, the attempt is dropped until the next activity
	 * creation.
	 */
	private static void tryToDoCDNCheck(Context context) {
		if (!NetworkUtils.isNetWorkAvailable(context)) {
			return;
		}
		
		// The config is fetched only until a load succeeds; a failed parse leaves it null, so the
		// next trigger tries again.
		if (sCDNCheckConfig == null) {
			HJKitResource source = new HJKitResource(MMP_ASSETS_FILE, HJKitResourceType.CONFIG);
			DoraemonSDK.getInstance().loadResource(context, source, new DoraemonCallback() {
	
				@Override
				public <D extends BaseAssembledResourceModel> void onPreparedFinished(D assembledModel) {
					if (assembledModel instanceof HJKitConfigAssembledResourceModel) {
						HJKitConfigAssembledResourceModel model = (HJKitConfigAssembledResourceModel) assembledModel;
						
						String config = model.getConfig(MMP_KEY_CDN_CHECK);
						sCDNCheckConfig = JSONUtils.optFromJsonString(config, CDNCheckConfig.class);
						if (sCDNCheckConfig != null && !ArrayUtils.isEmpty(sCDNCheckConfig.getUrls())) {
							sUrlsToCheck = sCDNCheckConfig.getUrls();
						}
					}
					
					if (sCDNCheckConfig != null) {
						startCDNCheck();
					}
				}
			});
		} else {
			// Later triggers retry only the URLs that failed to connect, since successfully
			// checked URLs were removed from the queue.
			if (!sFailedUrls.isEmpty()) {
				sUrlsToCheck.addAll(sFailedUrls);
				sFailedUrls.clear();
			}
			startCDNCheck();
		}
	}
	
	private static void startCDNCheck() {
		// Mode 2 turns the probe off entirely; any other mode starts the chain.
		if (sCDNCheckConfig.getMode() != 2) {
			if (!sUrlsToCheck.isEmpty()) {
				sHandler.sendEmptyMessage(WHAT_DO_CHECK_CDN);
			}
		}
	}
	
	private static void doCheck(final Context context) {
		if (sUrlsToCheck.isEmpty()) {
			return;
		}
		
		// Removing the head means each URL is requested once per queueing; an empty URL ends the
		// chain for this run without a request.
		String url = sUrlsToCheck.remove(0);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		
		final long time = System.currentTimeMillis();
		
		// The send time travels as a header so the response can show whether it came fresh from
		// the origin, which echoes it back.
		final GetRequest request = new GetRequest(context).url(url)
				.addHeader(HEADER_CDN_CHECK_TIMESTAMP, NumberUtils.toString(time));
		request.execute(new RestVolleyCallback<String>() {
			
			@Override
			public void onSuccess(int statusCode, String result, Map<String, String> resultHeader,
					boolean isCache, long responseTime, String requestId) {
				Message msg = sHandler.obtainMessage(WHAT_PROCESS_CHECK_RESULT,
						makeCDNCheckResultData(context, statusCode, time, resultHeader, request));
				sHandler.sendMessage(msg);
			}
			
			@Override
			public void onFinished(RestVolleyRequest request) {
				// Drives the chain: when a request ends, the next URL is taken, until the queue is
				// empty.
				sHandler.sendEmptyMessage(WHAT_DO_CHECK_CDN);
			}
			
			@Override
			public void onFail(int statusCode, String result, Map<String, String> resultHeader,
					boolean isCache, long responseTime, String requestId) {
				// No status or a timeout counts as unreachable and is retried later rather than
				// reported; any real HTTP error is reported.
				if (statusCode <= 0 || (getException() instanceof TimeoutError)) {
					sFailedUrls.add(request.getUrl());
				} else {
					Message msg = sHandler.obtainMessage(WHAT_PROCESS_CHECK_RESULT,
							makeCDNCheckResultData(context, statusCode, time, resultHeader, request));
					sHandler.sendMessage(msg);
				}
			}
		});
	}
	
	private static CDNCheckUploadData makeCDNCheckResultData(Context context, int statusCode, long time,
			Map<String, String> resultHeader, RestVolleyRequest request) {
		String timestampInHeader = resultHeader == null ? "0" : resultHeader.get(HEADER_CDN_CHECK_TIMESTAMP);
		String serverInHeader = resultHeader == null ? "" : resultHeader.get(HEADER_SERVER);
		
		// Fresh only when the echoed header equals the exact millisecond value sent, e.g. sent
		// 1234 and header "1234"; a cached copy carries an older value, and with no headers the
		// "0" default never matches.
		boolean isFresh = NumberUtils.toLong(timestampInHeader) == time;
		
		return new CDNCheckUploadData.Builder()
				.host(Uri.parse(request.getUrl()).getHost())
				.httpCode(statusCode)
				.isFresh(isFresh)
				.appVersion(DeviceUtils.getVersionName(context) + "." + DeviceUtils.getVersionCode(context))
				.server(serverInHeader)
				.build();
	}
	
	private static void processCheckResult(final CDNCheckUploadData checkResult) {
		if (checkResult != null) {
			TaskScheduler.execute(new Task<CDNCheckUploadData, CDNCheckUploadData>(checkResult) {
				
				@Override
				protected CDNCheckUploadData onDoInBackground(CDNCheckUploadData inData) {
					checkResult.localDns = CDNCheckUtils.getLocalDns();
					checkResult.serverIP = CDNCheckUtils.getServerIP(checkResult.host);
					
					return checkResult;
				}

				@Override
				protected void onPostExecuteForeground(CDNCheckUploadData outData) {
					String data = JSONUtils.optToJsonString(outData);
					
					// Mode 1 reports only problems, a stale response or a status of 400 or more;
					// other modes report every result.
					if (sCDNCheckConfig.getMode() == 1) {
						if (!checkResult.isFresh || checkResult.httpCode >= 400) {
							BIIntruder.instance().onEvent(sCurActivityName, EVENT_TYPE, EVENT_KEY, null, null, data, null);
						}
						return;
					}

					BIIntruder.instance().onEvent(sCurActivityName, EVENT_TYPE, EVENT_KEY, null, null, data, null);
				}
			});
		}
	}
}
