/*
 * Exposes page JavaScript calls to Android through @JavascriptInterface methods, each taking a
 * callback ID and a JSON string. Every method makes a fresh model object for its kind of request.
 * It passes that object, the inputs, and a processor from an abstract getter to runJSEvent, which
 * comes from BaseWebBrowserJSEvent. Subclasses set behaviour only through the processors they
 * return. The getters are called on every request, so they may return a shared processor or a new
 * one each time.
 */
package com.quavivik.browser;

import android.webkit.JavascriptInterface;

import com.quavivik.browser.model.EmptyJSModelData;
import com.quavivik.browser.model.HideActionBarData;
import com.quavivik.browser.model.HideLoadingData;
import com.quavivik.browser.model.ServiceEnvironment;
import com.quavivik.browser.model.SetBackgroundNotTransparentData;
import com.quavivik.browser.model.SetBackgroundTransparentData;
import com.quavivik.browser.model.ShowActionBarData;
import com.quavivik.browser.model.ShowLoadingData;
import com.quavivik.browser.processor.BaseHideActionBarDataProcessor;
import com.quavivik.browser.processor.BaseHideLoadingDataProcessor;
import com.quavivik.browser.processor.BaseSetBackgroundNotTransparentDataProcessor;
import com.quavivik.browser.processor.BaseSetBackgroundTransparentDataProcessor;
import com.quavivik.browser.processor.BaseShowActionBarDataProcessor;
import com.quavivik.browser.processor.BaseShowLoadingDataProcessor;
import com.quavivik.js.processor.BaseDataProcessor;

public abstract class AbsWebBrowserJSEvent extends BaseWebBrowserJSEvent{

	/**
	 * tracetNo has no model of its own, so it passes an EmptyJSModelData, and its processor is
	 * typed only as BaseDataProcessor.
	 */
	@JavascriptInterface
	public void tracetNo(String callbackId,String jsonData){
		runJSEvent(callbackId, jsonData, new EmptyJSModelData(), getTracetNoProcessor());
	}
	
	/**
	 * 显示ActionBar
	 * 
	 * @param callbackId 回调函数Id
	 * @param jsonData 调用者传过来的JSON数据
	 */
	@JavascriptInterface
	public void service_showActionBar(String callbackId, String jsonData){
		// Page scripts call this method by its Java name, so renaming it changes the name pages
		// must call.
		runJSEvent(callbackId, jsonData, new ShowActionBarData(), getShowActionBarDataProcessor());
	}

	/**
	 * 隐藏ActionBar
	 * 
	 * @param callbackId 回调函数Id
	 * @param jsonData 调用者传过来的JSON数据
	 */
	@JavascriptInterface
	public void service_hideActionBar(String callbackId, String jsonData){
		// A new model object is made on each call, so no request data carries over from one call
		// to the next.
		runJSEvent(callbackId, jsonData, new HideActionBarData(), getHideActionBarDataProcessor());
	}
	
	/**
	 * 设置透明背景
	 * 
	 * @param callbackId 回调函数Id
	 * @param jsonData 调用者传过来的JSON数据
	 */
	@JavascriptInterface
	public void service_setBackgroundTransparent(String callbackId, String jsonData){
		// The transparent and not-transparent requests use separate models and processors, so each
		// subclass getter decides one direction only.
		runJSEvent(callbackId, jsonData, new SetBackgroundTransparentData(), getSetBackgroundTransparentDataProcessor());
	}

	/**
	 * 设置不透明背景
	 * 
	 * @param callbackId 回调函数Id
	 * @param jsonData 调用者传过来的JSON数据
	 */
	@JavascriptInterface
	public void service_setBackgroundNotTransparent(String callbackId, String jsonData){
		runJSEvent(callbackId, jsonData, new SetBackgroundNotTransparentData(), getSetBackgroundNotTransparentDataProcessor());
	}
	
	/**
	 * 隐藏Loading
	 * 
	 * @param callbackId 回调函数Id
	 * @param jsonData 调用者传过来的JSON数据
	 */
	@JavascriptInterface
	public void service_hideLoading(String callbackId, String jsonData){
		runJSEvent(callbackId, jsonData, new HideLoadingData(), getHideLoadingDataProcessor());
	}

	/**
	 * 显示Loading
	 * 
	 * @param callbackId 回调函数Id
	 * @param jsonData 调用者传过来的JSON数据
	 */
	@JavascriptInterface
	public void service_showLoading(String callbackId, String jsonData){
		// The show and hide loading requests likewise each have their own model and processor
		// getter.
		runJSEvent(callbackId, jsonData, new ShowLoadingData(), getShowLoadingDataProcessor());
	}
	
	/**
	 * 获取应用当前环境信息
	 * 
	 * @param callbackId 回调函数Id
	 * @param jsonData 调用者传过来的JSON数据
	 */
	@JavascriptInterface
	public void service_getEnvironment(String callbackId, String jsonData){
		// Like tracetNo, this request's processor is typed as a plain BaseDataProcessor rather
		// than a dedicated base class.
		runJSEvent(callbackId, jsonData, new ServiceEnvironment(), getServiceEnvironmentDataProcessor());
	}
	
	/**
	 * TracetNo的Processor方法
	 * 
	 * @return 返回调用者重写的自定义的TracetNo Processor
	 */
	protected abstract BaseDataProcessor getTracetNoProcessor();
	
	/**
	 * 展示ActionBar的Processor方法
	 * 
	 * @return 返回调用者重写的自定义的ShowActionBarDataProcessor
	 */
	protected abstract BaseShowActionBarDataProcessor getShowActionBarDataProcessor();
	
	/**
	 * 隐藏ActionBar的Processor方法
	 * 
	 * @return 返回调用者重写的自定义的HideActionBarDataProcessor
	 */
	protected abstract BaseHideActionBarDataProcessor getHideActionBarDataProcessor();
	
	/**
	 * 设置透明背景的Processor方法
	 * 
	 * @return 返回调用者重写的自定义的SetBackgroundTransparentDataProcessor
	 */
	protected abstract BaseSetBackgroundTransparentDataProcessor getSetBackgroundTransparentDataProcessor();
	
	/**
	 * 设置不透明背景的Processor方法
	 * 
	 * @return 返回调用者重写的自定义的SetBackgroundNotTransparentDataProcessor
	 */
	protected abstract BaseSetBackgroundNotTransparentDataProcessor getSetBackgroundNotTransparentDataProcessor();
	
	/**
	 * 隐藏Loading的Processor方法
	 * 
	 * @return 返回调用者重写的自定义的HideLoadingDataProcessor
	 */
	protected abstract BaseHideLoadingDataProcessor getHideLoadingDataProcessor();
	
	/**
	 * 展示Loading的Processor方法
	 * 
	 * @return 返回调用者重写的自定义的ShowLoadingDataProcessor
	 */
	protected abstract BaseShowLoadingDataProcessor getShowLoadingDataProcessor();

	/**
	 * 获取应用当前环境的Processor方法
	 * 
	 * @return 返回调用者重写的自定义的ServiceEnvironmentDataProcessor
	 */
	protected abstract BaseDataProcessor getServiceEnvironmentDataProcessor();
	
}
