/*
 * Keeps one process-wide BISDK whose registered BIApi is returned by instance(). If nothing has
 * been registered, it substitutes a no-op BIApi that only logs a hint. init(biApi) stores the
 * implementation, and the two-argument form also records a channel string that getChannel reads
 * back. Each instance call first passes an app key to setAppKey on the returned implementation,
 * using an empty string for the no-argument form.
 */
package com.quavivik.bisdk.api;

import android.content.Context;

import com.quavivik.bisdk.api.callback.UploadFileCallback;
import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIExtraData;
import com.quavivik.bisdk.api.model.BIResponseData;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;

import java.io.File;
import java.util.HashMap;

public class BISDK
{
    /**
     * Created eagerly at class load, so the static methods can use it without a null check.
     */
    private static volatile BISDK sBISDK = new BISDK();
    private BIApi mBIApi;
    /**
     * Null until init(biApi, channel) runs; the one-argument init leaves it as it was.
     */
    private static volatile String sChannel;
    
    private BISDK()
    {
    }
    
    /**
     * 初始化BI接口
     * @param biApi
     */
    public static void init(BIApi biApi)
    {
        sBISDK.registerBIApi(biApi);
    }
    
    /**
     * 初始化BI接口,采集渠道
     * @param biApi
     */
    public static void init(BIApi biApi,String channel)
    {
        init(biApi);
    	// Set after the implementation is registered, so a caller that reads getChannel right
    	// after instance() during this call may still see the old value.
    	sChannel = channel;
    }
    
    /**
     * 调用BISDK里的方法
     *
     * @return
     */
    public static BIApi instance()
    {
        return sBISDK.getBIApi();
    }
    public static BIApi instance(String appkey)
    {
        return sBISDK.getBIApi(appkey);
    }

    private HashMap<String,BIApi> mBIApiHashMap = new HashMap<String,BIApi>();
    private void registerBIApi(BIApi biApi)
    {
    	// Overwrites any earlier implementation, including the no-op one, so the last init wins.
    	this.mBIApi = biApi;
    }
    
    /**
     * 赋值BI接口
     * @return
     */
    private BIApi getBIApi()
    {
    	return getBIApi("");
    }
    /**
     * Synchronized so that the null substitution and the setAppKey call happen together on the
     * shared instance. Because one object is shared, the last key set applies to every holder:
     * instance("a") followed by instance() resets the key to "".
     */
    private synchronized BIApi getBIApi(String appKey)
    {
		if (null == mBIApi) {
			// After this, mBIApi is no longer null, so the no-op stays in place until a later init
			// replaces it.
			mBIApi = NULL;
		}
		mBIApi.setAppKey(appKey);
        return mBIApi;
    }
    
    /**
     * 未注册BI接口时使用的空实现，只打印提示
     */
    private BIApi NULL = new BIApi() {
        
		@Override
		public void init(Context context) {
			log();
		}
		
		private void log()
		{
            LogUtils.e("Maybe you do not use BIInject.getInstance.registerBIApi.");
		}

		@Override
		public void onResume(Context context) {
			log();
		}

		@Override
		public void onResume(String pageName) {
			log();
		}

		@Override
		public void onPause(Context context) {
			log();
		}

		@Override
		public void onPause(Context context, BIData data) {
			log();
		}

		@Override
		public void onPageStart(String pageName) {
			log();
		}

		@Override
		public void onPageStart(String pageName, String sourcePageName) {
			log();
		}

		@Override
		public void onPageEnd(String pageName, BIData data) {
			log();
		}

		@Override
		public void onEvent(Context context, BIData data) {
			log();
		}

		@Override
		public void onRequestEvent(Context context, String baseUrl,
				long currentSysTime, long responseSysTime, String methodType,
				int uuid, String resultCode, String resultDesc) {
			log();
		}

		@Override
		public void onError(Context context, BIData data) {
			log();
		}

		@Override
		public void onUploadFile(Context context, BIData data) {
			log();
		}
		@Override
		public void uploadCommonFile(Context context, String fileName, File file,
				UploadFileCallback<BIResponseData> callback) {
			log();
		}

		@Override
		public void bindLoginType(String loginType) {
			log();
		}

		@Override
		public BICommonData getCommonData(Context context) {
			log();
			// The no-op getters return null, so callers must handle a missing result.
			return null;
		}

		@Override
		public BIExtraData getDefaultExtraJsonData(Context context) {
			log();
			return null;
		}

		@Override
		public String getBISDKVersion() {
			log();
			return null;
		}
		@Override
		public String getLogConfig() {
			log();
			return null;
		}

		@Override
		public String getAppKey() {
			// Reports an empty key and does not log, unlike the other no-op methods.
			return "";
		}

		// Intentionally empty, because getBIApi calls setAppKey on every lookup and logging here
		// would repeat on each call.
		@Override
		public void setAppKey(String appKey) {
			
		}

		@Override
		public void bindUserID(String userID) {
			log();
		}
	};
	
	/**
	 * 渠道
	 * @return
	 */
	public static String getChannel(){
		return sChannel;
	}

	public static String getSessionId(Context context) {
		// Reads the stored session id from shared preferences, returning "" when none has been
		// saved.
		return PreferenceHelper.instance(context).getString("bi_session_save", "");
	}
}
