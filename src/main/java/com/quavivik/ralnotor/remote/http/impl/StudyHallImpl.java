/*
 * Builds the study hall HTTP requests and hands them to RemoteUtils.httpRequest, which delivers
 * the reply through the caller's ServiceCallBack. Callers share one instance, created lazily. Both
 * URLs are the web address from SystemContext plus "v5/roomhall/" and a fixed last segment, and
 * both pass an empty path argument. The category request sends no headers or parameters and asks
 * for a StudyHallCategoryVo. The list request first checks its parameter map, then puts the token
 * in an "access_token" header and asks for the reply as a String.
 */
package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.HttpRequestType;
import com.quavivik.ralnotor.remote.http.StudyHallService;
import com.quavivik.ralnotor.vo.StudyHallCategoryVo;

import java.io.Serializable;
import java.util.HashMap;

public class StudyHallImpl implements StudyHallService {

	public static final String PARAMS_PAGE = "Page";
	public static final String PARAMS_SEARCH = "Search";
	public static final String PARAM_TOKEN = "access_token";
	public static final String PARAMS_PAGE_SIZE = "PageSize";
	public static final String PARAMS_LANG_ID = "LangID";
	public static final String PARAMS_LOGIN_USER_ID = "LoginUserID";

	/**
	 * Volatile, so a thread that reads it outside the lock in getInstance sees a fully built
	 * object.
	 */
	private static volatile StudyHallImpl sInstance = null;
	/**
	 * A zero-length array whose only use is as the monitor in getInstance.
	 */
	private static byte[] lock = new byte[0];
	private final String URL_TYPES = "Types";
	private final String PARAM_STUDY_HALL_CATEGORY= "category";
	private final String PARAM_STUDY_HALL_SUB_LIST = "list";

	private StudyHallImpl() {
	}

	public static StudyHallImpl getInstance() {
		if (sInstance == null) {
			synchronized (lock) {
				// Checked again under the lock, because another thread may have created the
				// instance between the first check and taking the lock.
				if (sInstance == null) {
					sInstance = new StudyHallImpl();
				}
			}
		}
		return sInstance;
	}

	@Override
	public void getStudyHallCategory(ServiceCallBack<StudyHallCategoryVo> callback) {
		String url = SystemContext.getInstance().getWebUrlAddr() + "v5/roomhall/" + PARAM_STUDY_HALL_CATEGORY;
		sendHttpRequest(HttpRequestType.Get, url, "", null, null, StudyHallCategoryVo.class, callback);
	}

	@Override
	public void getStudyHallList(String token, HashMap<String, Object> params, ServiceCallBack<String> serviceCallBack) {
		// An empty map is rejected as well as null, so every list request carries at least one
		// parameter. The message mentions null in both cases.
		if (params == null || params.size() == 0) {
			throw new IllegalArgumentException("Argument can not be null");
		}

		// Only the key's presence is checked, and HashMap allows a null value under it.
		if (!params.containsKey(PARAMS_LOGIN_USER_ID)){
			throw new IllegalArgumentException("it must contain param \'" + PARAMS_LOGIN_USER_ID  +"\'");
		}
		String url = SystemContext.getInstance().getWebUrlAddr() + "v5/roomhall/" + PARAM_STUDY_HALL_SUB_LIST;
		HashMap<String, String> headers = new HashMap<>();
		headers.put(PARAM_TOKEN, token);
		// The caller's map goes in the request-body argument, next to the token header.
		sendHttpRequest(HttpRequestType.Get, url, "", headers, params, String.class, serviceCallBack);
	}

	private <D extends Serializable> void sendHttpRequest(HttpRequestType type, String baseUrl, String urlPath,
			HashMap<String, String> headerMap, HashMap<String, Object> requestBodyMap, Class<D> clazz,
			ServiceCallBack<D> serviceCallBack) {
		RemoteUtils.httpRequest(type, baseUrl, urlPath, headerMap, requestBodyMap, clazz, serviceCallBack);
	}
}
