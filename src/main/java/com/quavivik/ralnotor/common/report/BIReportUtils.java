/*
 * Static shortcuts that report events and page pauses or resumes, each call creating a throwaway
 * BIReportHammer. Parameter maps are turned into a JSON string here and passed as the parameter
 * string. A context stands for its runtime class name, or an empty string when it is null.
 */
package com.quavivik.ralnotor.common.report;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋點工具類
 *
 */
@SuppressWarnings({ "deprecation", "rawtypes", "unchecked" })
public class BIReportUtils {

	public static void onEvent(Context context, String event, HashMap<String, Object> params) {
		// With no parameters the event goes through commit, which drops it when the context is
		// null. With parameters it is sent directly, even for a null context, whose name becomes
		// empty.
		if (params == null || params.size() == 0) {
			BIReportHammer.create().buildEvent(context, event).commit();

		}else {
			JSONObject obj = new JSONObject();
			try {
				Iterator iterator = params.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry entry = (Entry) iterator.next();
					obj.put((String) entry.getKey(), entry.getValue());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String paramsStr = obj.toString();
			BIReportHammer.create().onEvent(getContextName(context), null, event, null, null, paramsStr, null);
		}
	}

	public static void onEvent(Context context, String eventType, String event, String paramsStr) {
		BIReportHammer.create().onEvent(getContextName(context), eventType, event, null, null, paramsStr, null);
	}

	public static void onEvent(String contextName, String eventType, String event, String paramsStr) {
		BIReportHammer.create().onEvent(contextName, eventType, event, null, null, paramsStr, null);
	}


	public static void onEvent(Context context, String eventType, String event, HashMap<String, Object> params) {
		// An empty type falls back to the three-argument overload; otherwise null params produce
		// {}.
		if (TextUtils.isEmpty(eventType)) {
			onEvent(context, event, params);
		} else {
			JSONObject obj = new JSONObject();
			try {
				Iterator iterator = params == null ? null : params.entrySet().iterator();
				while (iterator != null && iterator.hasNext()) {
					Entry entry = (Entry) iterator.next();
					obj.put((String) entry.getKey(), entry.getValue());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String paramsStr = obj.toString();
			BIReportHammer.create().onEvent(getContextName(context), eventType, event, null, null, paramsStr, null);
		}
	}

	public static void onResume(Context context) {
		onResume(getContextName(context));
	}

	public static void onResume(String name) {
		BIReportHammer.create().onResume(name);
	}

	public static void onPause(Context context) {
		onPause(getContextName(context));
	}

	public static void onPause(String name) {
		BIReportHammer.create().onPause(name);
	}

	public static void onPause(Context context, HashMap<String, String> extData) {
		BIReportHammer.create().onPause(getContextName(context), extData);
	}

	private static String getContextName(Context context) {
		return context == null ? "" : context.getClass().getName();
	}

	public static void sendUmengCustomEvent(Context ctx, String eventid, int resourceId) {
		// ctx must be non-null because getString is called on it, and resourceId must name a
		// string resource.
		BIReportHammer.create().onUmengEvent(ctx, eventid, ctx.getString(resourceId));
	}

	public static void onFileEvent(Context ctx, String action, long length) {
		BIReportHammer.create().onFileEvent(ctx, action, length);
	}
}
