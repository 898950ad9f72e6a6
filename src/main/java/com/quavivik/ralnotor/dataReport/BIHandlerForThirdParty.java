/*
 * Adapts the Context-based BIHandler callbacks to static AnalyticsAgent calls, turning each
 * Context into its class name through getContextName so the agent receives a page identifier
 * string. Lifecycle, scene, error and event callbacks forward directly. The user-id, startup,
 * crash-log and share callbacks, the page-stat overloads and the flag-only event overload have
 * empty bodies, so those reports are dropped. No state is held, so calls may come in any order.
 */
package com.quavivik.ralnotor.dataReport;

import android.content.Context;

import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.framework.bi.BIHandler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 3方BI处理handler
 */
@Deprecated
public class BIHandlerForThirdParty implements BIHandler {

	public BIHandlerForThirdParty() {

	}

	/**
	 * Empty body: the user id is never passed to the agent by this handler.
	 */
	@Override
	public void bindUserId(Context context, String strUserId) {
	}

	@Override
	public void bindLoginType(String strLoginType) {
		AnalyticsAgent.bindLoginType(strLoginType);
	}

	@Override
	public void onStartup(Context context) {
	}

	@Override
	public void onResume(Context context) {
		AnalyticsAgent.onResume(getContextName(context));
	}

	@Override
	public void onPause(Context context) {
		AnalyticsAgent.onPause(getContextName(context));
	}

	/**
	 * Unlike the one-argument onPause, this overload records nothing, so the page stats are lost.
	 */
	@Override
	public void onPause(Context context, HashMap<String, String> mapPageStat) {
	}

	@Override
	public void onSceneStart(Context context, String sceneName) {
		AnalyticsAgent.onSceneStart(getContextName(context), sceneName);
	}

	@Override
	public void onSceneEnd(Context context, String sceneName) {
		AnalyticsAgent.onSceneEnd(getContextName(context), sceneName);
	}

	@Override
	public void onSceneEnd(Context context, String sceneName,
			HashMap<String, String> mapPageStat) {
	}

	/**
	 * Only the error key and value reach the agent, with the application context taken from
	 * SystemContext; nEventId and mapStat are not forwarded.
	 */
	@Override
	public void onError(String strErrorKey, int nEventId, String value,
			HashMap<String, String> mapStat) {
		AnalyticsAgent.onError(SystemContext.getInstance().getContext(),
				strErrorKey, value);
	}

	/**
	 * Same as the string variant, but it passes the Throwable itself; nEventId and mapStat are
	 * again dropped.
	 */
	@Override
	public void onError(String strErrorKey, int nEventId, Throwable e,
			HashMap<String, String> mapStat) {
		AnalyticsAgent.onError(SystemContext.getInstance().getContext(),
				strErrorKey, e);
	}

	@Override
	public void onEvent(Context context, String strEventID) {
		AnalyticsAgent.onEvent(getContextName(context), strEventID);
	}

	@Override
	public void onEvent(Context context, String strEventID, long lValue) {
		AnalyticsAgent.onEvent(getContextName(context), strEventID, lValue);
	}

	@Override
	public void onEvent(Context context, String strEventID, long lValue,
			long lCount) {
		AnalyticsAgent.onEvent(getContextName(context), strEventID, lValue,
				lCount);
	}

	/**
	 * The boxed Long values are passed on unchanged, so nulls reach the agent as they are.
	 */
	@Override
	public void onEvent(Context context, String strEventID, Long lValue,
			Long lCount, HashMap<String, String> extData) {
		AnalyticsAgent.onEvent(getContextName(context), strEventID, lValue,
				lCount, extData);
	}

	@Override
	public void onEvent(Context context, String strEventID,
			HashMap<String, String> map) {
		AnalyticsAgent.onEvent(getContextName(context), strEventID, map);

	}

	@Override
	public void onEvent(Context context, String strEventID, JSONObject mapDefs) {
		AnalyticsAgent.onEvent(getContextName(context), strEventID, mapDefs);
	}

	/**
	 * Has no event id, and its body is empty, so nothing is reported.
	 */
	@Override
	public void onEvent(Context context, HashMap<String, String> extData,
			String... flag) {

	}

	@Override
	public void onCrashLog(Context context) {

	}

	@Override
	public void onCrashLog(Context context, String strLogs) {

	}

	@Override
	public void onSocialShareEvent(Context context, String strECID) {

	}

	@Override
	public void onSocialShareEvent(Context context, String strECID, String uid) {

	}

	@Override
	public void onSocialShareEvent(Context context, String strECID,
			String strResult, HashMap<String, String> mapDefs) {

	}

	/**
	 * A null context gives the empty string rather than an exception, so the call still reaches
	 * the agent. Otherwise the fully qualified class name is used, for example
	 * com.example.MainActivity for that Activity.
	 */
	private String getContextName(Context context) {
		return context == null ? "" : context.getClass().getName();
	}
}
