/*
 * Decides whether a user's satisfaction evaluation for a class and lesson is done or should be
 * shown. It posts JSON to a check endpoint chosen by the runtime environment and caches the answer
 * in shared preferences. isEvaluate reads the cached status first and only asks the server when
 * that status is not already evaluated, then stores the reply. isShowEvaluateView always asks the
 * server and stores nothing. post runs synchronously with OkHttp, so both checks block the caller
 * and must run off Android's main thread.
 */
package com.quavivik.ocs.player.utils;

import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 满意度工具类
 */
public class SatisfactionUtils {
	/**
	 * These hosts are mutable statics that getShowSatisfactionURL reads on each call, so a change
	 * applies to the next request.
	 */
	public static String VERIFIC_HOST = "https://verify-class.example/webapi/";
	public static String RELEASE_HOST = "https://class.example/webapi/";
	public static String ALPHA_HOST = "http://qa-class.example/webapi/";
	public static final int STATUS_NOT_EVALUATE = 0;
	public static final int STATUS_EVALUATED = 1;
	public static final int STATUS_UNKNOWN = -1;

	/**
	 * 满意度判断整理流程
	 * 1.本地读取状态，已评价则直接返回true
	 * 2.网络获取状态并保存，请求失败时返回true
	 */

	public static boolean isEvaluate(String userId, String classId, String lessonId) {
		//先从文件中获取状态信息
		int status = getEvaluateStatus(userId, classId, lessonId);
		// Only a stored EVALUATED returns early; NOT_EVALUATE and the UNKNOWN default both fall
		// through to the server.
		if (status == STATUS_EVALUATED) {
			return true;
		}

		try {
			String url = getShowSatisfactionURL();
			JSONObject jsonObject = getDefaultParameter(userId, classId, lessonId);
			// menteeActive is sent both in the JSON body and as a query parameter.
			jsonObject.put("menteeActive", 1);
			url += "?menteeActive=1";
			String responseData = post(url, jsonObject.toString());
			// A null response, a missing or non-zero status, or any exception all return true.
			if (responseData != null) {
				JSONObject successObj = new JSONObject(responseData);
				if (successObj.has("status") && successObj.getInt("status") == 0) {
					boolean isResult = successObj.getJSONObject("data").getBoolean("result");
					LogUtils.d("----->SatisfactionUtils save ", isResult + "");
					// The result is cached either way, but a cached false still leads to a new
					// request next time, since only EVALUATED ends early.
					if (isResult) {
						saveEvaluateStatus(userId, classId, lessonId, STATUS_EVALUATED);
					} else {
						saveEvaluateStatus(userId, classId, lessonId, STATUS_NOT_EVALUATE);
					}
					return isResult;
				} else {
					return true;
				}
			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	public static boolean isShowEvaluateView(String userId, String classId, String lessonId) {

		// Unlike isEvaluate, no menteeActive flag is sent, nothing is cached, and every failure
		// returns false.
		String url = getShowSatisfactionURL();
		try {
			JSONObject jsonObject = getDefaultParameter(userId, classId, lessonId);
			String responseData = post(url, jsonObject.toString());
			if (responseData != null) {
				JSONObject successObj = new JSONObject(responseData);
				if (successObj.has("status") && successObj.getInt("status") == 0) {
					return successObj.getJSONObject("data").getBoolean("result");
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static JSONObject getDefaultParameter(String userId, String classId, String lessonId) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("classId", classId);
			jsonObject.put("lessonId", lessonId);
			jsonObject.put("lessonType", 1);
			jsonObject.put("locationId", 0);
			jsonObject.put("platform", 8);
			jsonObject.put("scene", 2);
			jsonObject.put("locationType", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}


	/**
	 * 读取评价状态
	 */
	public static int getEvaluateStatus(String userId, String classId, String lessonId) {
		// The key is the prefix followed by userId_classId_lessonId: u1, c2, l3 gives
		// com.quavivik.ocs.evaluate.statusu1_c2_l3. A null id becomes the text null in the key.
		return SharedPrefUtils.getInt("com.quavivik.ocs.evaluate.status" + userId + "_" + classId + "_" + lessonId, STATUS_UNKNOWN);
	}

	/**
	 * 保存评价状态
	 */
	public static void saveEvaluateStatus(String userId, String classId, String lessonId, int status) {
		SharedPrefUtils.putInt("com.quavivik.ocs.evaluate.status" + userId + "_" + classId + "_" + lessonId, status);
	}

	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private static String post(String url, String json) {
		OkHttpClient client = new OkHttpClient();
		RequestBody body = RequestBody.create(JSON, json);
		Request request = new Request.Builder()
				.url(url)
				.post(body)
				.addHeader("User-Agent", RunTimeManager.instance().getUserAgent())
				.build();
		String result = null;
		ResponseBody responseBody = null;
		try {
			// execute blocks until the response arrives. A non-2xx response or an IOException
			// leaves result null, which callers treat as a failed request.
			Response response = client.newCall(request).execute();
			responseBody = response.body();
			if (response.isSuccessful()) {
				// string() reads the whole body, and the finally block closes the body on every
				// path that obtained one.
				result = responseBody.string();
			} else {
				responseBody.close();
				LogUtils.d("----->SatisfactionUtils", response.message());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (responseBody != null) {
				try {
					responseBody.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	public static String getEaluateWebURL(String userId, String classId, String lessonId) {
		String url;
		// Alpha and beta each get their own host, and every other environment uses the release
		// host. classId and lessonId are appended as given.
		if (RunTimeManager.instance().getEnvironment() == HJEnvironment.ENV_ALPHA) {
			url = "http://qa-mc.example/satisfaction/evaluation?platform=8&isShowClassInfo=false&locationId=0&scene=2&triggerType=0" + "&classId=" + classId + "&lessonId=" + lessonId;
		} else if (RunTimeManager.instance().getEnvironment() == HJEnvironment.ENV_BETA) {
			url = "https://verify-mc.example/satisfaction/evaluation?platform=8&isShowClassInfo=false&locationId=0&scene=2&triggerType=0"
					+ "&classId="
					+ classId + "&lessonId=" + lessonId;
		} else {
			url = "https://mc.example/satisfaction/evaluation?platform=8&isShowClassInfo=false&locationId=0&scene=2&triggerType=0"
					+ "&classId=" + classId + "&lessonId=" + lessonId;
		}
		return url;
	}

	private static String getShowSatisfactionURL() {
		String url;
		if (RunTimeManager.instance().getEnvironment() == HJEnvironment.ENV_ALPHA) {
			url = ALPHA_HOST + "v1/satisfaction/check/menteeEvaluate";
		} else if (RunTimeManager.instance().getEnvironment() == HJEnvironment.ENV_BETA) {
			url = VERIFIC_HOST + "v1/satisfaction/check/menteeEvaluate";
		} else {
			url = RELEASE_HOST + "v1/satisfaction/check/menteeEvaluate";
		}
		return url;
	}
}
