/*
 * Fetches advertisement, category and floor data from the remote main page service through one
 * lazily created shared instance. Each method forwards its single argument. Each relays the
 * service's typed result, or its error code and message, unchanged to the caller's ProxyCallBack,
 * and no state is kept between calls.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.MainPagerProxy;
import com.quavivik.ralnotor.module.main.object.AdvertiseModel;
import com.quavivik.ralnotor.module.main.object.CategoryModel;
import com.quavivik.ralnotor.module.main.object.FloorModel;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;

/**
 * 首页响应类
 */
public class MainPagerProxyImpl implements MainPagerProxy  {
	
	private static final byte[] lock = new byte[0];
	private static MainPagerProxyImpl instance = null;
	
	/**
	 * 获取首页逻辑实例对象
	 */
	public static MainPagerProxyImpl getInstance() {
		// The outer check skips locking once the instance exists; the inner one keeps racing
		// threads from making two.
		if(instance == null) {
			synchronized(lock) {
				if(instance == null) {
					instance = new MainPagerProxyImpl();
				}
			}
		}
		return instance;
	}
	
	private MainPagerProxyImpl() { }

	@Override
	public void getAdvertiseInfo(String osType,
			final ProxyCallBack<AdvertiseModel> callBack) {
		// The OS type string goes to the service as given, and errors are not retried here.
		RemoteServiceFactory.getInstance().getMainPagerService().
				getAdvertiseInfo(osType, new ServiceCallBack<AdvertiseModel>() {
	
			@Override
			public void onSuccess(AdvertiseModel object) {
				callBack.onSuccess(object);
			}
			
			@Override
			public void onFailure(Integer errorCode, String message) {
				callBack.onFailure(errorCode, message);
			}
		});
	}

	@Override
	public void getCategoryInfo(String accessToken,
			final ProxyCallBack<CategoryModel> callBack) {
		// Categories are requested with the access token, unlike the advertisement and floor
		// calls, which send the OS type.
		RemoteServiceFactory.getInstance().getMainPagerService().
				getCategoryInfo(accessToken, new ServiceCallBack<CategoryModel>() {
			
			@Override
			public void onSuccess(CategoryModel object) {
				callBack.onSuccess(object);
			}
			
			@Override
			public void onFailure(Integer errorCode, String message) {
				callBack.onFailure(errorCode, message);
			}
		});	
	}

	@Override
	public void getFloorInfo(String osType, final ProxyCallBack<FloorModel> callBack) {
		// Floor data arrives already parsed as a FloorModel and is passed on unchanged.
		RemoteServiceFactory.getInstance().getMainPagerService().
				getFloorInfo(osType, new ServiceCallBack<FloorModel>() {
			
			@Override
			public void onSuccess(FloorModel object) {
				callBack.onSuccess(object);
			}
			
			@Override
			public void onFailure(Integer errorCode, String message) {
				callBack.onFailure(errorCode, message);
			}
		});	
	}

}
