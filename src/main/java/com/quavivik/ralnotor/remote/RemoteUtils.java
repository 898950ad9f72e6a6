/*
 * Sends remote requests for callers that use ServiceCallBack, over a packet session or over HTTP.
 * The deprecated tcpRequest and sendPacket overloads wrap a ServiceCallBack in an HJActionCallback
 * and hand everything to the HJActionSession singleton. httpRequest and httpSyncRequest build an
 * APIGetRequest or APIPostRequest, add headers and query parameters, pass it through
 * WebRequestWrapper, and run it on a new WebAPIExecutor, either asynchronously or blocking.
 * httpFileUpload sends a file through WebAPIExecutor, while uploadFile uses AsyncHttpClient
 * directly and reports progress to an UploadCallback. Requests and results are logged in detail
 * only when isDebug finds the application marked debuggable.
 */
package com.quavivik.ralnotor.remote;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase;
import raltedor.pb.tgroup.base.RalteDorTGroupBase;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.remote.http.HttpRequestType;
import com.quavivik.ralnotor.remote.http.WebAPICallback;
import com.quavivik.ralnotor.remote.http.WebAPIExecutor;
import com.quavivik.ralnotor.remote.http.WebRequestWrapper;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.api.model.NetworkResponse;
import com.quavivik.framework.api.request.APIGetRequest;
import com.quavivik.framework.api.request.APIPostRequest;
import com.quavivik.framework.api.request.BaseAPIRequest;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.hjaction.client.HJActionCallback;
import com.quavivik.hjaction.client.HJActionSession;
import com.quavivik.pb.PacketBase;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Description	remote util
 */
public class RemoteUtils {
	/**
	 * LOG_TAG
	 */
	private static final String LOG_TAG = RemoteUtils.class.getName();


	/**
	 * PARAM_TOKEN
	 */
	public static final String PARAM_TOKEN = "access_token";



	/**
	 * tcpRequest
	 * 
	 * @param serviceId
	 *            int
	 * @param crc
	 *            int
	 * @param request
	 *            T1
	 * @param back
	 *            ServiceCallBack<T2>
	 */
	@Deprecated
	public static <T1 extends MessageLite, T2 extends MessageLite> void tcpRequest(final int serviceId, final int crc,
			T1 request, final ServiceCallBack<T2> back) {
		// When back is null, cb stays null and the session receives a null callback, so no result
		// reaches the caller.
		HJActionCallback<T2> cb = null;
		if (back != null) {
			cb = new HJActionCallback<T2>() {

				@Override
				public void onSuccess(T2 response) {
					back.onSuccess(response);
				}

				@Override
				public void onFailure(Integer resultCode, String failureArg) {
					back.onFailure(resultCode, failureArg);
				}
			};
		}
		// The adapter only forwards onSuccess and onFailure with their values unchanged, and every
		// other argument goes to the session as given.
		HJActionSession.getInstance().tcpRequest(serviceId, crc, request, cb);
	}

	/**
	 * tcpRequest
	 * 
	 * @param serviceId
	 * @param crc
	 * @param obj
	 * @param request
	 * @param back
	 */
	@Deprecated
	public static <T1 extends MessageLite, T2 extends MessageLite> void tcpRequest(final int serviceId, final int crc,
			final GeneratedMessageLite.GeneratedExtension<RalteDorOfficialAccountBase.OfficialAccountRequestBase, T1> obj,
			T1 request, final ServiceCallBack<T2> back) {
		// Same adapter as the first overload, and obj, an extension on OfficialAccountRequestBase,
		// is passed to the session along with request.
		HJActionCallback<T2> cb = null;
		if (back != null) {
			cb = new HJActionCallback<T2>() {

				@Override
				public void onSuccess(T2 response) {
					back.onSuccess(response);
				}

				@Override
				public void onFailure(Integer resultCode, String failureArg) {
					back.onFailure(resultCode, failureArg);
				}
			};
		}
		HJActionSession.getInstance().tcpRequest(serviceId, crc, obj, request, cb);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Deprecated
	public static <T1 extends MessageLite, T2 extends MessageLite> void tcpRequest(final int serviceId, final int crc,
			final GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase, T1> ext, T1 request, int resCmd,
			final ServiceCallBack<T2> back) {
		// Same adapter again: the extension here is on TGroupCommandBase, and resCmd is passed to
		// the session with the rest.
		HJActionCallback<T2> cb = null;
		if (back != null) {
			cb = new HJActionCallback<T2>() {

				@Override
				public void onSuccess(T2 response) {
					back.onSuccess(response);
				}

				@Override
				public void onFailure(Integer resultCode, String failureArg) {
					back.onFailure(resultCode, failureArg);
				}
			};
		}
		HJActionSession.getInstance().tcpRequest(serviceId, crc, ext, request, resCmd, cb);
	}

	@Deprecated
	public static void sendPacket(int serviceId, final int crc, PacketBase.Packet pack, final ServiceCallBack<PacketBase.Packet> back) {
		// The callback is typed on PacketBase.Packet, so the caller gets the response packet
		// itself, not a parsed message.
		HJActionCallback<PacketBase.Packet> cb = null;
		if (back != null) {
			cb = new HJActionCallback<PacketBase.Packet>() {

				@Override
				public void onSuccess(PacketBase.Packet response) {
					back.onSuccess(response);
				}

				@Override
				public void onFailure(Integer resultCode, String failureArg) {
					back.onFailure(resultCode, failureArg);
				}
			};
		}
		HJActionSession.getInstance().sendPacket(serviceId, crc, pack, cb);
	}

	@Deprecated
	public static <T1 extends MessageLite, T2 extends MessageLite> void tcpRequest(int serviceId, int crc, PacketBase.Packet.BodyCase type, T1 request,
			PacketBase.Packet.BodyCase resType, final ServiceCallBack<T2> back) {
		// type and resType are body cases of PacketBase.Packet, and both go to the session
		// unchanged along with request.
		HJActionCallback<T2> cb = null;
		if (back != null) {
			cb = new HJActionCallback<T2>() {

				@Override
				public void onSuccess(T2 response) {
					back.onSuccess(response);
				}

				@Override
				public void onFailure(Integer resultCode, String failureArg) {
					back.onFailure(resultCode, failureArg);
				}
			};
		}
		HJActionSession.getInstance().tcpRequest(serviceId, crc, type, request, resType, cb);
	}

	/**
	 * 通过HttpClient发送Web请求
	 * 
	 * @param requestType
	 *            HttpRequestType
	 * @param baseUrl
	 *            String
	 * @param path
	 *            String
	 * @param headParams
	 *            HashMap<String, String>
	 * @param queryParams
	 *            HashMap<String, Object>
	 * @param dataType
	 *            Class<D>
	 * @param callBack
	 *            ServiceCallBack<D>
	 */
	public static <D extends Serializable> void httpRequest(HttpRequestType requestType, String baseUrl, String path,
			HashMap<String, String> headParams, HashMap<String, Object> queryParams, Class<D> dataType, final ServiceCallBack<D> callBack) {
		// Short form with no cancel tag, request entity or content type, so a Post made through it
		// carries a null entity and a null content type.
		httpRequest(null, requestType, baseUrl, path, headParams, queryParams, null, null, dataType, callBack);
	}

	/**
	 * 通过HttpClient发送Web请求
	 * 
	 * @param cancelTag
	 * @param requestType
	 * @param baseUrl
	 * @param path
	 * @param headParams
	 * @param queryParams
	 * @param requestEntity
	 * @param contentType
	 * @param dataType
	 * @param callBack
	 */
	public static <D extends Serializable> void httpRequest(Object cancelTag, HttpRequestType requestType, String baseUrl,
			String path, HashMap<String, String> headParams, HashMap<String, Object> queryParams, HttpEntity requestEntity, String contentType,
			Class<D> dataType, final ServiceCallBack<D> callBack) {
		// The network check runs only when the runtime has an application context. With no context
		// the request goes ahead unchecked.
		Context context = RunTimeManager.instance().getApplicationContext();
		if (null != context) {
			// Starts as true, so an exception from isNetWorkAvailable is logged and the request
			// still proceeds instead of failing.
			boolean isNetWorkAvailable = true;
			try {
				isNetWorkAvailable = NetworkUtils.isNetWorkAvailable(RunTimeManager.instance().getApplicationContext());
			} catch (Exception e) {
				LogUtils.e(LOG_TAG, "check network occur error : " + e.getMessage());
			}
			if (!isNetWorkAvailable) {
				if (null != callBack) {
					// Code -1 reports that no network is available, and the method returns before
					// building any request object.
					callBack.onFailure(-1, "NetWork Not Available");
				}
				return;
			}
		}


		BaseAPIRequest apiRequest = null;

		// Only Get and Post are built. Any other type is logged at debug level and the method
		// returns without calling callBack.
		if (requestType == HttpRequestType.Get) {
			apiRequest = new APIGetRequest(baseUrl, path);
		} else if (requestType == HttpRequestType.Post) {
			APIPostRequest postRequest = new APIPostRequest(baseUrl, path);
			// Content type and entity apply only to Post and are ignored for Get.
			postRequest.setContentType(contentType);
			postRequest.setHttpEntity(requestEntity);
			apiRequest = postRequest;
		} else {
			LogUtils.d(LOG_TAG, "unknown request type!");
			return;
		}

		if (null != headParams && !headParams.isEmpty()) {
			apiRequest.addHeader(headParams);
		}

		if (null != queryParams && !queryParams.isEmpty()) {
			// Each value is passed as the Object stored in the map, and addQueryParam decides how
			// it becomes text.
			for (Iterator<String> ite = queryParams.keySet().iterator(); ite.hasNext();) {
				String key = ite.next();
				apiRequest.addQueryParam(key, queryParams.get(key));
			}
		}

		// The wrapper runs after headers and query parameters are added, and the request it
		// returns replaces apiRequest, so the executor gets the wrapped one.
		apiRequest = new WebRequestWrapper(apiRequest).getAPIRequest();


		// 使用WebAPIExecutor进行异步调用
		WebAPICallback<D> callback = null;
		if (null != callBack) {
			// The adapter passes success data, or the failure HTTP status with an empty message,
			// to callBack before any debug logging.
			callback = new WebAPICallback<D>() {

				@Override
				public void onRequestSuccess(D data, int httpStatus) {
					callBack.onSuccess(data);
					if (RemoteUtils.isDebug()) {
						LogUtils.d(LOG_TAG, "---------http result start----Success----");
						LogUtils.d(LOG_TAG, "---------http result data :" + data.toString());
						LogUtils.d(LOG_TAG, "---------http result httpstatus :" + httpStatus);
						LogUtils.d(LOG_TAG, "---------http result end-----------------");
					}
				}

				@Override
				public void onRequestFail(D data, int httpStatus) {
					callBack.onFailure(httpStatus, "");

					if (RemoteUtils.isDebug()) {
						LogUtils.d(LOG_TAG, "---------http result start------Fail-----");
						LogUtils.d(LOG_TAG, "---------http result data :" + data.toString());
						LogUtils.d(LOG_TAG, "---------http result httpstatus :" + httpStatus);
						LogUtils.d(LOG_TAG, "---------http result end-----------------");
					}
				}
			};
		}
		// Request type, URL, headers and parameters go to the log only in debuggable builds.
		if (isDebug()) {
			LogUtils.d(LOG_TAG, "---------http request start-----------------");
			LogUtils.d(LOG_TAG, "---------http request Type------: " + requestType.toString());
			LogUtils.d(LOG_TAG, "---------http request url :" + baseUrl + "  path : " + path);
			LogUtils.d(LOG_TAG, "---------http request header :" + (headParams != null ? headParams.toString() : ""));
			LogUtils.d(LOG_TAG, "---------http request params :" + (queryParams != null ? queryParams.toString() : ""));
			LogUtils.d(LOG_TAG, "---------http request end-----------------");
		}
		// Each call uses a new executor with setIsNeedNewInstance(true). cancelTag is passed
		// through, and callback is null when callBack was null.
		new WebAPIExecutor().setIsNeedNewInstance(true).execute(cancelTag, apiRequest, dataType, callback);
	}

	public static <D extends Serializable> D httpSyncRequest(HttpRequestType requestType, String baseUrl, String path,
			HashMap<String, String> headParams, HashMap<String, Object> queryParams, HttpEntity requestEntity, String contentType,
			Class<D> dataType) {
		// Builds the request the same way as the asynchronous httpRequest but skips the network
		// check, then blocks in syncExecute.
		BaseAPIRequest apiRequest = null;

		if (requestType == HttpRequestType.Get) {
			apiRequest = new APIGetRequest(baseUrl, path);
		} else if (requestType == HttpRequestType.Post) {
			APIPostRequest postRequest = new APIPostRequest(baseUrl, path);
			postRequest.setContentType(contentType);
			postRequest.setHttpEntity(requestEntity);
			apiRequest = postRequest;
		} else {
			LogUtils.d(LOG_TAG, "unknown request type!");
			return null;
		}

		if (null != headParams && !headParams.isEmpty()) {
			apiRequest.addHeader(headParams);
		}

		if (null != queryParams && !queryParams.isEmpty()) {
			for (Iterator<String> ite = queryParams.keySet().iterator(); ite.hasNext();) {
				String key = ite.next();
				apiRequest.addQueryParam(key, queryParams.get(key));
			}
		}

		apiRequest = new WebRequestWrapper(apiRequest).getAPIRequest();

		if (isDebug()) {
			LogUtils.d(LOG_TAG, "---------http request start-----------------");
			LogUtils.d(LOG_TAG, "---------http request Type------: " + requestType.toString());
			LogUtils.d(LOG_TAG, "---------http request url :" + baseUrl + "  path : " + path);
			LogUtils.d(LOG_TAG, "---------http request header :" + (headParams != null ? headParams.toString() : ""));
			LogUtils.d(LOG_TAG, "---------http request params :" + (queryParams != null ? queryParams.toString() : ""));
			LogUtils.d(LOG_TAG, "---------http request end-----------------");
		}

		// syncExecute gets a null callback, and the result is read from getNetworkResponse
		// instead.
		NetworkResponse response = new WebAPIExecutor().setIsNeedNewInstance(true).syncExecute(apiRequest, dataType, null)
				.getNetworkResponse();
		if (response != null) {
			// Only status 200 returns data, cast to D. A 201, any other status, or a null response
			// all yield null, so the caller cannot tell these cases apart.
			if (response.mHttpStatus == 200) {
				return (D) response.mData;
			}
		}
		return null;
	}

	/**
	 * 使用Httpclient上传文件
	 * 
	 * @param tag
	 *            Object
	 * @param url
	 *            String
	 * @param paramsKey
	 *            String
	 * @param cachePath
	 *            String
	 * @param mimeType
	 *            String
	 * @param dataType
	 *            Class<D>
	 * @param callBack
	 *            ServiceCallBack<D>
	 */
	public static <D extends Serializable> void httpFileUpload(Object tag, String url, String paramsKey, String cachePath, String mimeType,
			Class<D> dataType, final ServiceCallBack<D> callBack) {
		// The upload is always a Post with an empty path, using url as the base.
		APIPostRequest apiRequest;
		try {
			apiRequest = new APIPostRequest(url, "");

			// Throws FileNotFoundException when cachePath does not name a readable file. The catch
			// below prints it and reports it to callBack as code -1.
			apiRequest.getRequestParams().put(paramsKey, new File(cachePath), mimeType);

			// 使用WebAPIExecutor进行异步调用
			WebAPICallback<D> callback = null;
			// Same adapter shape as in httpRequest, with log lines labelled for upload.
			if (null != callBack) {
				callback = new WebAPICallback<D>() {

					@Override
					public void onRequestSuccess(D data, int httpStatus) {
						callBack.onSuccess(data);
						if (RemoteUtils.isDebug()) {
							LogUtils.d(LOG_TAG, "---------httpFileUpload result start----Success----");
							LogUtils.d(LOG_TAG, "---------httpFileUpload request data :" + data.toString());
							LogUtils.d(LOG_TAG, "---------httpFileUpload request httpstatus :" + httpStatus);
							LogUtils.d(LOG_TAG, "---------httpFileUpload result end-----------------");
						}
					}

					@Override
					public void onRequestFail(D data, int httpStatus) {
						callBack.onFailure(httpStatus, "");
						if (RemoteUtils.isDebug()) {
							LogUtils.d(LOG_TAG, "---------httpFileUpload result start------Fail-----");
							LogUtils.d(LOG_TAG, "---------httpFileUpload request data :" + data.toString());
							LogUtils.d(LOG_TAG, "---------httpFileUpload request httpstatus :" + httpStatus);
							LogUtils.d(LOG_TAG, "---------httpFileUpload result end-----------------");
						}

					}
				};
			}
			if (isDebug()) {
				LogUtils.d(LOG_TAG, "---------http request start-----------------");
				LogUtils.d(LOG_TAG, "---------http request url :" + url + "  cachePath: " + cachePath + "  mimeType : " + mimeType);
				LogUtils.d(LOG_TAG, "---------http request end-----------------");
			}
			// The executor is built with 30 here, unlike the no-argument constructor in
			// httpRequest, and the request is wrapped inline instead of being reassigned.
			new WebAPIExecutor(30).setIsNeedNewInstance(true).execute(tag, new WebRequestWrapper(apiRequest).getAPIRequest(), dataType,
					callback);
		} catch (FileNotFoundException e) {
			// The stack trace is printed directly and not sent through LogUtils.
			e.printStackTrace();
			if (null != callBack) {
				callBack.onFailure(-1, "file not found");
			}
		}
	}

	/**
	 * 使用AsyncHttpClient上传文件
	 * 
	 * @param url
	 * @param filePath
	 * @param responseDataType
	 * @param callBack
	 * @param uploadCallback
	 */
	public static <D extends Serializable> void uploadFile(String url, String filePath, final Class<D> responseDataType,
			final ServiceCallBack<D> callBack, final UploadCallback uploadCallback) {
		// This method uses AsyncHttpClient directly and skips both WebRequestWrapper and
		// WebAPIExecutor.
		try {
			// An empty path or a missing file is reported to callBack as code -1.
			if (TextUtils.isEmpty(filePath)) {
				callBack.onFailure(-1, "file not found");
				return;
			}
			File file = new File(filePath);
			if (!file.exists()) {
				callBack.onFailure(-1, "file not found");
				return;
			}
			AsyncHttpClient client = new AsyncHttpClient();
			// 30 * 1000 = 30000 milliseconds.
			client.setTimeout(30 * 1000);
			RequestParams params = new RequestParams();
			// The file always goes under the form field profile_file.
			params.put("profile_file", file);
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] body) {
					LogUtils.d(LOG_TAG, "---------http response start-----------------");
					LogUtils.d(LOG_TAG, "---------http statusCode:" + statusCode);
					// Only 200 counts as success. Any other status that reaches onSuccess, such as
					// 204, goes to onFailure with an empty message.
					if (statusCode == 200) {
						if (body != null) {
							// new String(byte[]) decodes the body with the platform default
							// charset.
							String dataSrt = new String(body);
							// When D is String the raw text is passed as is. Otherwise it is
							// parsed as JSON into responseDataType.
							if (responseDataType == String.class) {
								callBack.onSuccess((D) dataSrt);
							} else {
								D data = JSONUtils.fromJsonString(dataSrt, responseDataType);
								callBack.onSuccess(data);
							}
							if (RemoteUtils.isDebug()) {
								LogUtils.d(LOG_TAG, "---------http response data :" + dataSrt);
							}
						} else {
							// A 200 response with no body is reported as a failure with code 200
							// and a null message.
							callBack.onFailure(statusCode, null);
						}
						LogUtils.d(LOG_TAG, "---------http response end-----------------");
					} else {
						callBack.onFailure(statusCode, "");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
					// The error body text becomes the failure message, so the caller can read what
					// the server sent. With no body the message is null.
					String dataSrt = null;
					if (body != null) {
						dataSrt = new String(body);
					}
					callBack.onFailure(statusCode, dataSrt);
				}

				@Override
				public void onProgress(long bytesWritten, long totalSize) {
					// super runs first so the handler's own progress handling is kept, and the
					// progress is forwarded only when an uploadCallback was given.
					super.onProgress(bytesWritten, totalSize);
					if (uploadCallback != null) {
						uploadCallback.onProgress(bytesWritten, totalSize);
					}
				}
			});
		} catch (Exception e) {
			// Any exception thrown while setting up the request is reported as code -1 with the
			// message exception.
			callBack.onFailure(-1, "exception");
		}
	}

	/**
	 * Tests FLAG_DEBUGGABLE in the application info. A missing context or missing info gives
	 * false, which turns the debug logging off.
	 */
	private static boolean isDebug() {
		Context context = RunTimeManager.instance().getApplicationContext();
		return (context != null) && (context.getApplicationInfo() != null)
				? (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 : false;
	}
}
