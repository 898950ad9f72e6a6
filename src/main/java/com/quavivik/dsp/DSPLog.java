/*
 * Forwards each log call to LogUtils only while DSPSDK.isDebuggable() is true, which stays false
 * until setIsDebuggable(true) is called; otherwise the call is dropped.
 */
package com.quavivik.dsp;

import com.quavivik.common.util.LogUtils;

public class DSPLog {
	public static void i(String tag, String msg){
		if(!DSPSDK.isDebuggable()){
			return;
		}
		LogUtils.i(tag, msg);
	}
	public static void i(String msg){
		if(!DSPSDK.isDebuggable()){
			return;
		}
		LogUtils.i(msg);
	}
	public static void e(String tag, String msg){
		if(!DSPSDK.isDebuggable()){
			return;
		}
		LogUtils.e(tag, msg);
	}
	public static void e(String msg){
		if(!DSPSDK.isDebuggable()){
			return;
		}
		LogUtils.e(msg);
	}
	public static void w(String tag, String msg){
		if(!DSPSDK.isDebuggable()){
			return;
		}
		LogUtils.w(tag, msg);
	}
	public static void w(String msg){
		if(!DSPSDK.isDebuggable()){
			return;
		}
		LogUtils.w(msg);
	}
	public static void d(String tag, String msg){
		if(!DSPSDK.isDebuggable()){
			return;
		}
		LogUtils.d(tag, msg);
	}
	public static void d(String msg){
		if(!DSPSDK.isDebuggable()){
			return;
		}
		LogUtils.d(msg);
	}
}
