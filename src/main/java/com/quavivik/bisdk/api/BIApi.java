package com.quavivik.bisdk.api;

import android.content.Context;

import com.quavivik.bisdk.api.callback.UploadFileCallback;
import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIExtraData;
import com.quavivik.bisdk.api.model.BIResponseData;

import java.io.File;

/**
 * BI接口
 */

public interface BIApi
{
    /**
     * 初始化
     *
     * @param context
     */
	void init(Context context);
	
	/**
	 * activity开始
	 * @param context
	 */
	void onResume(Context context);
	
	/**
	 * activity开始，fragmentactivity
	 * @param pageName
	 */
	void onResume(String pageName);
	
	/**
	 * activity暂停
	 * @param context
	 */
	void onPause(Context context);
	
	/**
	 * activity暂停，fragmentactivity
	 * @param context
	 * @param data
	 */
	void onPause(Context context,BIData data);
	
	/**
	 * 场景开始，app
	 * @param pageName
	 */
	void onPageStart(String pageName);
	
	/**
	 * 场景开始，app
	 * @param pageName
	 * @param sourcePageName
	 */
	void onPageStart(String pageName,String sourcePageName);
	
	/**
	 * 场景结束，app
	 * @param pageName
	 * @param data
	 */
	void onPageEnd(String pageName,BIData data);
	
	/**
	 * 捕捉事件
	 * @param context
	 * @param data
	 */
    void onEvent(Context context,BIData data);
    
    /**
     * 请求时捕捉数据
     * @param context
     * @param baseUrl
     * @param currentSysTime
     * @param responseSysTime
     * @param methodType
     * @param uuid
     * @param resultDesc
     * @param errorPos
     */
    void onRequestEvent(Context context,String baseUrl,long currentSysTime,long responseSysTime,String methodType,int uuid,String resultDesc,String errorPos);
    
    /**
     * 捕捉error事件
     * @param context
     * @param data
     */
    void onError(Context context, BIData data);
    
    /**
     * 上传文件
     * @param context
     * @param data
     */
	void onUploadFile(Context context,BIData data);
	
	/**
	 * 上传日志
	 * @param context
	 * @param errorLog
	 * @param file
	 * @param callback
     */
	void uploadCommonFile(Context context,String errorLog, File file,UploadFileCallback<BIResponseData> callback);
	
	/**
     * 添加ID
     *
     * @param userID
     */
	void bindUserID(String userID);
	
	/**
	 * 添加登录类型
	 * @param loginType
	 */
	void bindLoginType(String loginType);
	
	/**
	 * commondata
	 * @param context
	 * @return
	 */
	BICommonData getCommonData(Context context);
	
	/**
	 * extra
	 * @param context
	 * @return
	 */
	BIExtraData getDefaultExtraJsonData(Context context);
	
	/**
	 * 获取sdk版本号
	 * @return
	 */
	String getBISDKVersion();
	
    /**
     * 获取appkey
     *
     * @return
     */
    String getAppKey();
    
    /**
     * 设置appkey
     * @param appkey
     */
    void setAppKey(String appkey);
    
    /**
     * BISDK's fallback implementation returns null from this and from the other object-returning
     * getters, so callers of BISDK.instance() must handle null. BISDK also calls setAppKey on
     * every instance() call, passing "" when no key is given, so an implementation should expect
     * frequent calls and empty keys.
     */
    String getLogConfig();
}
