/*
 * Fetches configuration from the server and applies it to local state and UI notifications.
 * getConfigurations pushes a signal into a lazily built PublishSubject. throttleFirst lets the
 * first signal in each 10-second window through, and that signal, observed on the Android main
 * thread, starts the remote request. A successful response goes both to
 * handleConfigurationResponse, which applies most keys inside an HJExecutorManager task, and to an
 * inline loop that reports the "maintaining" flag. The instance is a lazily created singleton, so
 * every caller shares the subject and its subscription.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.ConfigurationProxy;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.ConfigurationModel;
import com.quavivik.ralnotor.model.ConfigurationVO;
import com.quavivik.ralnotor.model.business.AppEvaluationInfo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.sharedpreferences.SPUserContext;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 从服务器端拉取一些配置信息
 *
 */
public class ConfigurationProxyImpl implements ConfigurationProxy {
	private static final String TAG = "ConfigurationProxyImpl";

	/**
	 * Lazily created by getInstance; null until the first call.
	 */
	private static ConfigurationProxyImpl instance;

	/**
	 * Zero-length array used only as the monitor for the creation check in getInstance.
	 */
	private static byte[] lock = new byte[0];

	private ConfigurationProxyImpl() {

	}

	/**
	 * Double-checked creation: the outer null test skips locking once the instance exists. The
	 * inner test, inside the lock, stops two threads that both saw null from building two
	 * instances.
	 */
	public static ConfigurationProxyImpl getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ConfigurationProxyImpl();
				}
				return instance;
			}
		}
		return instance;
	}

	/**
	 * Created on the first getConfigurations call and kept afterwards; each later call only emits
	 * into it.
	 */
	private PublishSubject<Boolean> requestSubject = null;
	private Disposable requestDisposable = null;

	@Override
	public void getConfigurations() {
		// The subject and its throttled subscription are built once. Rebuilding them on each call
		// would restart the throttle window and let every call reach the network.
		if (requestSubject == null) {
			requestSubject = PublishSubject.create();

			if (requestDisposable != null) {
				requestDisposable.dispose();
				requestDisposable = null;
			}

			// throttleFirst example: calls at 0 s, 3 s and 11 s produce requests at 0 s and 11 s.
			// The 3 s signal is dropped, not deferred.
			requestDisposable = requestSubject.throttleFirst(10, TimeUnit.SECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Boolean>() {

						@Override
						public void accept(Boolean aBoolean) throws Exception {
							RemoteServiceFactory
									.getInstance()
									.getConfigurationService()
									.getConfigurations(
											new ServiceCallBack<ConfigurationModel>() {

												@Override
												public void onSuccess(final ConfigurationModel result) {
													// A null result or a null data list is ignored, and
													// all stored configuration stays unchanged.
													if(result !=null && result.getData() != null) {
														// Queued on the executor, so its writes may run
														// before, during or after the maintaining loop
														// below; the two passes over the same list are not
														// ordered.
														handleConfigurationResponse(result);

														int size = result.getData().size();
														for(int i = 0; i < size; i++) {
															ConfigurationVO configurationVO = result.getData().get(i);
															if(configurationVO.getConfigKey().equalsIgnoreCase("maintaining")) {
																boolean isAppServerMaintaining = true;
																// Only a value of "0" means not maintaining; any
																// other value, including null, reports maintaining.
																// A response with several "maintaining" entries
																// notifies once per entry.
																if("0".equalsIgnoreCase(configurationVO.getConfigValue())) {
																	isAppServerMaintaining = false;
																}
																ProxyFactory.getInstance().getUINotifyProxy().notifyAppMaintaining(isAppServerMaintaining);
															}
														}

													}
												}

												@Override
												public void onFailure(
														Integer httpStatus,
														String errorInfo) {
													// Failures are only logged and nothing is retried;
													// another attempt needs a later getConfigurations
													// call that is not dropped by the throttle.
													LogUtils.d(TAG, "httpStatus = " + httpStatus);
												}
											});

						}
					});
		}

		requestSubject.onNext(true);
	}

	private void handleConfigurationResponse(final ConfigurationModel result){
		HJExecutorManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<ConfigurationVO> configurationList = result.getData();
				int size = configurationList.size();
				for(int i = 0; i < size; i++) {
					ConfigurationVO configurationVO = configurationList.get(i);
					// Keys match case-insensitively and each entry takes at most one branch; keys
					// not listed here are skipped.
					if(configurationVO.getConfigKey().equalsIgnoreCase("UrlMapping")) {
						// UrlMapping is not handled here
					}
					//好评APP
					else if(configurationVO.getConfigKey().equalsIgnoreCase("APPPositive")) {
						String configValue = configurationVO.getConfigValue();
						LogUtils.d(TAG, "configValue:" + configValue);
						// An empty or null value leaves the stored evaluation info untouched.
						// Observers are notified only after a non-null parse result has been
						// stored.
						if(!TextUtils.isEmpty(configValue)) {
							AppEvaluationInfo appEvaluationInfo = JSONUtils.fromJsonString(configValue, new TypeToken<AppEvaluationInfo>(){}.getType());
							if(appEvaluationInfo != null) {
								LogUtils.d(TAG, "set appEvaluationInfo");
								LogicStatusManager.getInstance().setAppEvaluationInfo(appEvaluationInfo);
								ProxyFactory.getInstance().getUINotifyProxy().getAppEvaluationObservable().notifyObservers();
							}
						}
					} else if (configurationVO.getConfigKey().equalsIgnoreCase("reportType")) {
						SPUserContext.getInstance().setUserReportInfo(configurationVO.getConfigValue());
					} else if (configurationVO.getConfigKey().equalsIgnoreCase("supportStickerKeyboard")) {
						// Boolean.valueOf gives true only for "true" in any letter case; every
						// other value, including null, stores false.
						SPUserContext.getInstance().setSupportStickerKeyboard(Boolean.valueOf(configurationVO.getConfigValue()));
					} else if (configurationVO.getConfigKey().equalsIgnoreCase("adsType")) {
						// An exact "0" turns ad mode on; any other value, including null, turns it
						// off.
						if("0".equals(configurationVO.getConfigValue())) {
							SPDefaultContext.getInstance().setAdMode(true);
						}else {
                            SPDefaultContext.getInstance().setAdMode(false);
                        }
					} else if (configurationVO.getConfigKey().equalsIgnoreCase("firstPage")) {
						SPDefaultContext.getInstance().setFirstPage(configurationVO.getConfigValue());
					}
				}
			}
		});

	}
}
