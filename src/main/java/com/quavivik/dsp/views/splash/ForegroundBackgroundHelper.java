/*
 * Detects whole-app switches between foreground and background by counting started activities in
 * one lifecycle callback, and uses those switches to show or prepare a foreground splash ad. On a
 * return to the foreground (never the first one), it reads the stored options and cached id and
 * starts DSPForegroundSplashActivity when a valid cached splash exists and the last show is older
 * than the request interval. On a switch to the background, it records the splash activity's pause
 * time and, when no valid cache exists, requests fresh config and downloads its image.
 * handleForegroundSplash must run for either path to happen, and OptionCache.save writes the
 * preference values that OptionCache.get reads back.
 */
package com.quavivik.dsp.views.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.ResourceCompatUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.io.Serializable;
import java.util.Map;

public class ForegroundBackgroundHelper {
	private static final String TAG = ForegroundBackgroundHelper.class.getName();
	/**
	 * Created lazily by instance() under double-checked locking; volatile so that a thread seeing
	 * it non-null also sees it fully built, which keeps the lifecycle callbacks registered once.
	 */
	private static volatile ForegroundBackgroundLifecycle sLifecycleInstance = null;
	// 默认后台向前台切换，从暂停到再次启动外显广告的时间间隔，一分钟（60 * 1000）
	final static long DSP_DEFAULT_RESTART_PAUSE_SPLASH_INTERVAL_TIME = 60 * 1000L;
	// 默认从服务端请求外显广告数据的时间间隔，五分钟（5 * 60 * 1000）
	final static long DSP_DEFAULT_REQUEST_INTERVAL_TIME = 5 * 60 * 1000L;
	/**
	 * Each call replaces the listener on the shared lifecycle instance and never registers a
	 * second callback, so only the most recent listener receives switches.
	 */
	public static void handleForegroundSplash(final Application application) {
			ForegroundBackgroundLifecycle
					.instance(application).setOnTaskSwitchListener(
							new OnTaskSwitchListener() {
								@Override
								public void onSwitchToForeground(
										Activity activity, boolean isFirst) {
									// isFirst is true for the first foreground switch after the
									// lifecycle instance was created, so the app's initial start
									// never triggers the foreground splash here.
									if (activity == null || isFirst) {
										DSPLog.i("onSwitchToForeground activity="+activity+";first="+isFirst);
										return;
									}

									// OptionCache.get builds a fresh snapshot from preferences on
									// every switch, so options saved in between take effect on the
									// next return.
									OptionCache optionCache = OptionCache.get(activity);
									String dspId = DSPCache.getDspId(activity);
									if (!optionCache.isOpenForeground) {
										DSPLog.i("onSwitchToForeground isOpenForeground="+optionCache.isOpenForeground);
										return;
									}
									if(TextUtils.isEmpty(dspId)){
										DSPLog.i("onSwitchToForeground dspId is null.");
										return;
									}

									DSPCache dspCache = DSPCache.getCache(dspId);
									// the foreground splash itself is being shown again
									if(activity instanceof DSPForegroundSplashActivity){
										// Example with the default 60000 ms: if the splash went to
										// the background at t=0 and returns at t=90000, 90000 >
										// 60000, so the pause time is refreshed, the entity
										// cleared and the activity finished; returning at t=30000
										// leaves it on screen. Either way the method returns, so
										// no second splash is started.
										if(System.currentTimeMillis() - dspCache.getDspOnPauseTime() > optionCache.restartPauseIntervalTime){
											dspCache.saveDspOnPauseTime(activity);
											dspCache.saveDspEntity(activity, "");// clear data, enable next foreground broadcast external exposure normally
											activity.finish();
										}
										return;
									}

									// A splash view still counted as active blocks a new one, so
									// two splashes never stack.
									if(DSPSplashView.getCurrentActiveSplashCount() > 0){
										DSPLog.i("onSwitchToForeground splash count > 0.");
										return;
									}

									boolean isSplashCacheExisted = DSPSplashUtils.isSplashCacheExisted(activity, dspId);
									boolean isSplashCacheValidity = DSPSplashUtils.isSplashCacheValidity(activity, dspId);
									// 距离上次显示外显广告的时间间隔是否大于默认的时间间隔
									boolean isLastRequestSplashOverDefaultTime = (System.currentTimeMillis() - dspCache.getDspLastShowTime()) > optionCache.requestIntervalTime;
									DSPLog.i(TAG, "onSwitchToForeground, splashCacheExisted : " + isSplashCacheExisted + ", splashCacheValidity: "
											+ isSplashCacheValidity + ", isLastRequestSplashOverDefaultTime:" + isLastRequestSplashOverDefaultTime);
									// All three must hold; with the default 300000 ms interval, a
									// splash last shown at t=0 is not shown again on a return at
									// t=200000, even with a valid cache.
									if ( isSplashCacheExisted && isSplashCacheValidity && isLastRequestSplashOverDefaultTime) {
										DSPLog.i(TAG, "show splash time: " + DSPUtils.getDateTime(System.currentTimeMillis()));
										DSPForegroundSplashActivity.start(activity, dspId);
									}
								}

								@Override
								public void onSwitchToBackground(final Activity activity) {
									if(activity == null){
										return;
									}
									// Without a stored id there is nothing to pause-stamp or
									// prefetch, so the background switch is ignored.
									final String localDspId = DSPCache.getDspId(activity);
									if(TextUtils.isEmpty(localDspId)){
										return;
									}
									// This stamp is what the foreground branch compares against,
									// measuring how long the splash itself stayed in the
									// background.
									if(activity instanceof DSPForegroundSplashActivity){
										DSPCache.getCache(localDspId).saveDspOnPauseTime(activity);
									}
									// 1、查询有没有缓存的外显广告文件
									boolean splashEnable = DSPSplashUtils.isSplashCacheExisted(activity, localDspId) && DSPSplashUtils.isSplashCacheValidity(activity, localDspId);
									DSPLog.i(TAG, "onSwitchToBackground, splash is ready : " + splashEnable);
									// 外显缓存不存在，则从服务端拉取最新的配置，并缓存对应的外显图片
									if (!splashEnable) {
										// A valid cache skips the network entirely; only a missing
										// or invalid cache triggers the request below.
										DSPLog.i(TAG, "onSwitchToBackground, request data start.");
										// 2、缓存不存在，从服务端拉取配置信息
										DSPSplashUtils.requestSplashConfigAndCache(application,
												localDspId,
												"background",
												new RestVolleyCallback<DSPEntity>() {
											@Override
											public void onSuccess(int statusCode, DSPEntity responseEntity, Map<String, String> headers, boolean isFromCache, long version, String requestIdentity) {
												DSPLog.i(TAG, "onSwitchToBackground, request data end.");
												// 3、拉取到配置后，再次检查外显的缓存，如果图片资源不存在，从服务端下载相应的资源，并缓存到本地
												String url = DSPSplashUtils.getUrlFromDSPEntity(responseEntity);
												// The image is downloaded only when the response
												// yields a non-empty url and that response's image
												// is not already cached; the application, not the
												// stopped activity, is passed as context.
												if (!TextUtils.isEmpty(url) && !DSPSplashUtils.isSplashCacheExisted(application, responseEntity)) {
													DSPLog.i(TAG, "onSwitchToBackground, request pic start.");
													ResourceCompatUtils.handleResource(application, url,null);
												} else {
													DSPLog.i(TAG, "onSwitchToBackground, pic existed.");
												}
											}

											// Failures are ignored; because the cache stays
											// invalid, the next background switch requests again.
											@Override
											public void onFail(int statusCode, DSPEntity responseEntity, Map<String, String> headers, boolean isFromCache, long version, String requestIdentity) {
											}
										});
									}
								}
							});
		}

		public interface OnTaskSwitchListener {
			void onSwitchToForeground(Activity activity, boolean isFirstTime);

			void onSwitchToBackground(Activity activity);
		}

		/**
		 * mForegroundCount is the number of started but not yet stopped activities; 0→1 means
		 * foreground and 1→0 means background. Example: A starts (1, foreground), B starts (2), A
		 * stops (1), B stops (0, background reported with B).
		 */
		static class ForegroundBackgroundLifecycle implements Application.ActivityLifecycleCallbacks {
			private int mForegroundCount = 0;
			private OnTaskSwitchListener mListener;
			private boolean mFirst = true;

			static ForegroundBackgroundLifecycle instance(Application application) {
				if (sLifecycleInstance == null) {
					synchronized (ForegroundBackgroundLifecycle.class) {
						if (sLifecycleInstance == null) {
							sLifecycleInstance = new ForegroundBackgroundLifecycle(application);
						}
					}
				}
				return sLifecycleInstance;
			}

			/**
			 * Registration happens in the private constructor, which only instance() calls, so the
			 * callbacks are registered once.
			 */
			private ForegroundBackgroundLifecycle(Application application) {
				application.registerActivityLifecycleCallbacks(this);
			}

			public void setOnTaskSwitchListener(OnTaskSwitchListener listener) {
				this.mListener = listener;
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			}

			@Override
			public void onActivityStarted(Activity activity) {
					mForegroundCount += 1;
					if (mForegroundCount == 1) {
						if (mListener != null) {
							mListener.onSwitchToForeground(activity, mFirst);
						}
						// Cleared even when no listener is set, so a listener attached after the
						// first start never receives isFirst as true.
						mFirst = false;
					}
			}

			@Override
			public void onActivityResumed(Activity activity) {

			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(Activity activity) {
					mForegroundCount -= 1;
					// The listener receives the activity whose stop brought the count to zero.
					if (mForegroundCount == 0) {
						if (mListener != null) {
							mListener.onSwitchToBackground(activity);
						}
					}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}
		}

		/**
		 * Holds the splash options; the SerializedName annotations give Gson the short JSON field
		 * names.
		 */
		static class OptionCache implements Serializable{
			private static final String DSP_PREFERENCE_SPLASH_IS_COVER_SHOW = "dsp_preference_splash_is_cover_show";

			private static final String DSP_PREFERENCE_SPLASH_LOG_RES_ID = "dsp_preference_splash_log_res_id";

			private static final String DSP_PREFERENCE_SPLASH_IS_OPEN_FOREGROUND = "dsp_preference_splash_is_open_foreground";

			private static final String DSP_PREFERENCE_SPLASH_RESTART_PAUSE_INTERVAL_TIME = "dsp_preference_splash_restart_pause_interval_time";

			private static final String DSP_PREFERENCE_SPLASH_REQUEST_INTERVAL_TIME = "dsp_preference_splash_request_interval_time";

			@SerializedName("cover")
			boolean isCover = true;

			@SerializedName("logo")
			int logoResouceId = 0;

			@SerializedName("foreground")
			boolean isOpenForeground = false;

			@SerializedName("restart")
			long restartPauseIntervalTime = DSP_DEFAULT_RESTART_PAUSE_SPLASH_INTERVAL_TIME;

			@SerializedName("request")
			long requestIntervalTime = DSP_DEFAULT_REQUEST_INTERVAL_TIME;

			/**
			 * A null context falls back to the runtime application; each field keeps its default
			 * when its preference is absent.
			 */
			static OptionCache get(Context mContext) {
				if(mContext==null){
					mContext = RunTimeManager.instance().getApplication();
				}

				OptionCache optionCache = new OptionCache();

				PreferenceHelper preferenceHelper = PreferenceHelper.instance(mContext);

				optionCache.isCover = preferenceHelper.getBoolean(DSP_PREFERENCE_SPLASH_IS_COVER_SHOW, optionCache.isCover);
				optionCache.isOpenForeground = preferenceHelper.getBoolean(DSP_PREFERENCE_SPLASH_IS_OPEN_FOREGROUND, optionCache.isOpenForeground);
				optionCache.logoResouceId = preferenceHelper.getInt(DSP_PREFERENCE_SPLASH_LOG_RES_ID, optionCache.logoResouceId);

				// A stored value of 0 or below keeps the default, e.g. a missing or 0 request
				// interval yields 300000 ms.
				long requestIntervalTime = preferenceHelper.getLong(DSP_PREFERENCE_SPLASH_REQUEST_INTERVAL_TIME,0);
				if(requestIntervalTime > 0){
					optionCache.requestIntervalTime = requestIntervalTime;
				}
				long restartPauseIntervalTime = preferenceHelper.getLong(DSP_PREFERENCE_SPLASH_RESTART_PAUSE_INTERVAL_TIME,0);
				if(restartPauseIntervalTime > 0){
					optionCache.restartPauseIntervalTime = restartPauseIntervalTime;
				}

				return optionCache;
			}

			/**
			 * Does nothing for a null context or options; values are written unfiltered, so a 0
			 * interval saved here reads back as the default.
			 */
			static void save(Context context, DSPSplashOptions splashOptions){
				if(context!=null && splashOptions!=null){
					PreferenceHelper preferenceHelper = PreferenceHelper.instance(context);
					preferenceHelper.putBoolean(DSP_PREFERENCE_SPLASH_IS_COVER_SHOW, splashOptions.isCoverShow());
					preferenceHelper.putInt(DSP_PREFERENCE_SPLASH_LOG_RES_ID, splashOptions.getLogoResID());
					preferenceHelper.putBoolean(DSP_PREFERENCE_SPLASH_IS_OPEN_FOREGROUND, splashOptions.isOpenForegroundSplash());
					preferenceHelper.putLong(DSP_PREFERENCE_SPLASH_RESTART_PAUSE_INTERVAL_TIME, splashOptions.getForegroundRestartIntervalTime());
					preferenceHelper.putLong(DSP_PREFERENCE_SPLASH_REQUEST_INTERVAL_TIME, splashOptions.getForegroundRequestIntervalTime());
				}
			}
		}
	}
