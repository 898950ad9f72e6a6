/*
 * Forwards the string-based BIHandler2 callbacks straight to static AnalyticsAgent methods.
 * Callers pass the context name themselves, so nothing here converts a Context, except in the
 * crash-log calls, which pass the Context through. Unlike the older Context-based handler, errors
 * keep their event id and stat map, and the crash-log and share reports are forwarded. Only
 * bindUserId and the two page-stat overloads have empty bodies. The class holds no state.
 */
package com.quavivik.ralnotor.dataReport;

import android.content.Context;

import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.model.EventExtraData;
import com.quavivik.framework.bi.BIHandler2;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 3方BI处理handler2
 * 
 */
public class BIHandlerForThirdParty2 implements BIHandler2 {

	public BIHandlerForThirdParty2() {

	}

	/**
	 * Empty body: the user id is not bound here.
	 */
	@Override
	public void bindUserId(String strUserId) {
	}

	@Override
	public void bindLoginType(String strLoginType) {
		AnalyticsAgent.bindLoginType(strLoginType);
	}

	@Override
	public void onResume(String contextName) {
		AnalyticsAgent.onResume(contextName);
	}

	@Override
	public void onPause(String contextName) {
		AnalyticsAgent.onPause(contextName);
	}

	/**
	 * Records nothing, so the page-stat map is dropped; only the one-argument onPause reports a
	 * pause.
	 */
	@Override
	public void onPause(String contextName, HashMap<String, String> mapPageStat) {
	}

	@Override
	public void onSceneStart(String contextName, String sceneName) {
		AnalyticsAgent.onSceneStart(contextName, sceneName);
	}

	@Override
	public void onSceneEnd(String contextName, String sceneName) {
		AnalyticsAgent.onSceneEnd(contextName, sceneName);
	}

	/**
	 * Also empty: the scene end is recorded only through the two-argument overload.
	 */
	@Override
	public void onSceneEnd(String contextName, String sceneName,
			HashMap<String, String> mapPageStat) {
	}

	/**
	 * Passes the key, event id, value and stat map together, so the agent sees the full error
	 * record.
	 */
	@Override
	public void onError(String strErrorKey, int nEventId, String value,
			HashMap<String, String> mapStat) {
		AnalyticsAgent.onError(strErrorKey, nEventId, value, mapStat);
	}

	@Override
	public void onError(String strErrorKey, int nEventId, Throwable e,
			HashMap<String, String> mapStat) {
		AnalyticsAgent.onError(strErrorKey, nEventId, e, mapStat);
	}

	@Override
	public void onEvent(String contextName, String strEventID) {
		AnalyticsAgent.onEvent(contextName, strEventID);
	}

	@Override
	public void onEvent(String contextName, String strEventID, long lValue) {
		AnalyticsAgent.onEvent(contextName, strEventID, lValue);
	}

	@Override
	public void onEvent(String contextName, String strEventID, long lValue,
			long lCount) {
		AnalyticsAgent.onEvent(contextName, strEventID, lValue, lCount);
	}

	/**
	 * Boxed values go through as given; a null lValue or lCount is not replaced.
	 */
	@Override
	public void onEvent(String contextName, String strEventID, Long lValue,
			Long lCount, HashMap<String, String> extData) {
		AnalyticsAgent.onEvent(contextName, strEventID, lValue, lCount, extData);
	}

	@Override
	public void onEvent(String contextName, String strEventID,
			HashMap<String, String> map) {
		AnalyticsAgent.onEvent(contextName, strEventID, map);
	}

	@Override
	public void onEvent(String contextName, String strEventID, JSONObject mapDefs) {
		AnalyticsAgent.onEvent(contextName, strEventID, mapDefs);
	}

	/**
	 * The course, collection, unit and crumb ids are passed as separate arguments. mapDefs is
	 * wrapped in an EventExtraData built fresh for each call, because this agent overload takes
	 * that type and not a raw map.
	 */
	@Override
	public void onEvent(String contextName, String strEventID,
			String strCourseId, String strCollectionId, String strUnitId,
			String strCrumbId, HashMap<String, String> mapDefs) {
		AnalyticsAgent.onEvent(contextName, strEventID, strCourseId,
				strCollectionId, strUnitId, strCrumbId, EventExtraData
						.newBuilder().setData(mapDefs).build());
	}

	/**
	 * Crash logs need a real Context here, unlike the other callbacks, which take a name string.
	 */
	@Override
	public void onCrashLog(Context context) {
		AnalyticsAgent.onCrashLog(context);
	}

	@Override
	public void onCrashLog(Context context, String strLogs) {
		AnalyticsAgent.onCrashLog(context, strLogs);
	}

	/**
	 * Share reports forward the event id and result as is; the overloads below add a uid, or a
	 * location and extra map.
	 */
	@Override
	public void onSocialShareEvent(String strECID, String strResult) {
		AnalyticsAgent.onSocialShareEvent(strECID, strResult);
	}

	@Override
	public void onSocialShareEvent(String strECID, String strResult,
			String uid) {
		AnalyticsAgent.onSocialShareEvent(strECID, strResult, uid);
	}

	@Override
	public void onSocialShareEvent(String strECID, String strResult,
			String strWhere, HashMap<String, String> mapDefs) {
		AnalyticsAgent.onSocialShareEvent(strECID, strResult, strWhere, mapDefs);
	}
}
