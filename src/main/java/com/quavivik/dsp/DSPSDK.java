/*
 * Holds settings shared across the whole SDK in static fields, together with entry points into
 * other parts of it. init() must come first: it stores the application context, app key, channel
 * and User-Agent, starts the journal service and registers splash and transaction handling. Later
 * calls such as setUserId pass the stored context on, and label and browser-type settings sit in
 * static state for other code to read. enableMockTime and disableMockTime write and remove a file
 * in the app's files directory.
 */
package com.quavivik.dsp;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.dsp.api.proxy.DSPTransaction;
import com.quavivik.dsp.api.proxy.DSPTransactionUtils;
import com.quavivik.dsp.journal.DSPJournalService;
import com.quavivik.dsp.views.innerpage.DSPInnerPageActivity;
import com.quavivik.dsp.views.innerpage.DSPInnerPageOptions;
import com.quavivik.dsp.views.splash.ForegroundBackgroundHelper;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DSPSDK {
	private static final String TAG = "DSPSDK";
	/**
	 * Set only by init(); stays null before it runs.
	 */
	private static Context sApplicationContext;
	private static String sChannel;
	private static String sAppKey;
	private static long sUserId;
	/**
	 * 是否处于调试模式
	 */
	private static boolean sIsDebuggable;
    private static String sUserAgent;

	public static final int WEB_BROWSER_NATIVE = 0;
	public static final int WEB_BROWSER_X5= 1;

	/**
	 * Maps a label group to a dsp id; kept for the life of the process.
	 */
	private static HashMap<String, String> sLabelMatchDspIdMap = new HashMap<String, String>();
	private static int sWebUseType = WEB_BROWSER_NATIVE;
    

	/**
	 * Throws IllegalArgumentException for a null Application; the other values are stored as
	 * given, null included.
	 */
	public static void init(Application applicationContext, String appKey, String channel, String userAgent) {
        if (applicationContext == null) {
        	throw new IllegalArgumentException("Application should not be null");
		}
        sAppKey = appKey;
        sChannel = channel;
        sUserAgent = userAgent;
        sApplicationContext = applicationContext;
        DSPJournalService.init(applicationContext, appKey, channel, userAgent);
        DSPLog.i(TAG, "process:"+Process.myPid()+","+Process.myTid()+","+Process.myUid());

        ForegroundBackgroundHelper.handleForegroundSplash(applicationContext);

		DSPTransactionUtils.setTransactionListener(applicationContext);
	}
	public static Context getApplicationContext(){
		return sApplicationContext;
	}
	public static String getChannel(){
		return sChannel;
	}
	public static String getAppKey(){
		return sAppKey;
	}
	public static long getUserId(){
		return sUserId;
	}
	/**
	 * Falls back to the release environment while the runtime manager is not yet initialised.
	 */
	public static HJEnvironment getEnvironment() {
		if(RunTimeManager.instance().isRuntimeInited()){
			return RunTimeManager.instance().getEnvironment();
		}else{
			return HJEnvironment.ENV_RELEASE;
		}
	}
	/**
	 * Passes on the context stored by init(), so a call before init() passes null.
	 */
	public static void setUserId(long userId){
		sUserId = userId;
		DSPJournalService.updateUserId(sApplicationContext, userId);
	}
    public static String getUserAgent() {
        return sUserAgent;
    }
    public static void setIsDebuggable(boolean isDebuggable){
		sIsDebuggable = isDebuggable;
	}
	public static boolean isDebuggable(){
		return sIsDebuggable;
	}
	public static void loadInnerPage(Context context, String url, DSPInnerPageOptions options){
		DSPInnerPageActivity.load(context, url, options);
	}
	public static void beginTransaction(){
		DSPTransaction.begin();
	}
	public static void endTransaction(){
		DSPTransaction.end();
	}
	/**
	 * Ignores an empty group; the id is trimmed before storing, so "  7 " is stored as "7",
	 * replacing any earlier id for that group.
	 */
	public static void setLabel(String labelGroup, String dspId){
		if(!TextUtils.isEmpty(labelGroup) ){
			sLabelMatchDspIdMap.put(labelGroup, TextUtils.isEmpty(dspId.trim())?"":dspId.trim());
		}
	}

	/**
	 * Returns null for an empty group or one never set, and the stored id, possibly empty,
	 * otherwise.
	 */
	public static String getLabel(String labelGroup) {
		String labelid = null;
		if (!TextUtils.isEmpty(labelGroup) ) {
			if (sLabelMatchDspIdMap.containsKey(labelGroup)) {
				labelid = sLabelMatchDspIdMap.get(labelGroup);
			}
		}

		return labelid;
	}

	/**
	 * 设置使用的浏览器类型
	 * @param type
	 */
	public static void setWebBrowserType(int type) {
		sWebUseType = type;
	}

	public static int getWebBrowserType() {
		return sWebUseType;
	}

	/**
	 * Formats the date as "yyyy-MM-ddTHH:mm:ss", with a T in place of the space, and writes it to
	 * ".mocktime" in the files directory; any write error is ignored.
	 */
	public static void enableMockTime(Context ctx, Date d) {

			String t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
			t = t.replace(" ", "T");
			Log.e("DSP", "started, formatted => " + t);

			File f = new File(ctx.getFilesDir(), ".mocktime");
			FileWriter fw = null;
			try {
				fw = new FileWriter(f);
				fw.write(t);
				fw.flush();
			} catch (Throwable ex) {
			} finally {
				if (fw != null) {
					try {
						fw.close();
					} catch (Throwable ex) {
					}
				}
			}
		}

	/**
	 * Repeats delete until the ".mocktime" file no longer exists.
	 */
	public static void disableMockTime(Context ctx) {
		File f = new File(ctx.getFilesDir(), ".mocktime");
		while (f.exists()) {
			f.delete();
		}
		Log.e("DSP", "stopped");
    }
}
