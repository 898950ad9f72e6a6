/*
 * Sends HTTP requests described by OCSRequestBuilder and turns each JSON reply into an
 * HttpResponse through Gson. Every synchronous overload funnels into the builder-based
 * sendRequest, which builds, logs and executes the request on the calling thread, then maps each
 * outcome to a status. The async overloads wrap that same call in an OCSTask and route the result
 * to an HttpCallback. A response whose isSuccess() is false is sent down the failure path with its
 * status and message.
 */
package com.quavivik.ocs.player.common.http;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.player.common.task.OCSTask;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyResponse;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.lang.reflect.Type;
import java.util.Map;

public class OCSJsonHttpRequest {

	public static void sendRequestAsync(String url, Map<String, Object> params, final HttpCallback callback) {
		sendRequestAsync(url, params, callback, null);
	}
	
	public static void sendRequestAsync(String url, Map<String, Object> params, final HttpCallback callback, final Type type) {
		final OCSRequestBuilder builder = new OCSRequestBuilder().setUrl(url).setParams(params);
		sendRequestAsync(builder, callback, type);
	}

	/**
	 * The callback may be null; the request still runs and its result is simply dropped.
	 */
	public static void sendRequestAsync(final OCSRequestBuilder builder, final HttpCallback callback, final Type type) {
		new OCSTask<HttpResponse>() {
			@Override
			public HttpResponse doInBackground() throws Exception {
				return OCSJsonHttpRequest.sendRequest(builder, type);
			}

			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				if(response.isSuccess()) {
					if(callback!=null) {
						callback.onSuccess(response);
					}
				} else {
					// This calls the task's own onFailure rather than the callback's, so its super
					// call also runs and the callback receives the response's status and message.
					onFailure(response.status, response.message);
				}
			}

			@Override
			public void onFailure(int errorNo, String msg) {
				super.onFailure(errorNo, msg);
				if(callback!=null) {
					callback.onFailure(errorNo, msg);
				}
			}
		}.execute();
	}
	
	public static HttpResponse sendRequest(String url, Map<String, Object> params) {
		return sendRequest(url, params, null);
	}
	
	public static HttpResponse sendRequest(String url, Map<String, Object> params, Type type) {
		OCSRequestBuilder builder = new OCSRequestBuilder().setUrl(url).setParams(params);
		return sendRequest(builder, type);
	}
	
	/**
	 * Blocks until syncExecute returns. build() throws NullPointerException for an empty url
	 * before anything is sent.
	 */
	public static HttpResponse sendRequest(OCSRequestBuilder builder, Type type) {
		RestVolleyRequest request = builder.build();
		String url = request.getUrl();
		Map<String, Object> params = builder.getParams();
		Map<String, String> headers = builder.getHeaders();
		LogUtils.d("sendRequest[" + builder.getMethodName() + "]:" + url + "\n[params: " + (params!=null ? params.toString() : "null]") + "\n[headers: " + (headers!=null? headers.toString() : "null]"));
		RestVolleyResponse response = request.syncExecute();
		HttpResponse httpResponse = new HttpResponse();
		if(response!=null) {
			String respText = (String)response.data;
			LogUtils.d("httpResponse:" + respText);
			if(respText!=null) {
				try {
					// With no type given, the body is read as HttpResponse<String>. Pass a
					// TypeToken type to get a typed data field.
					Type respType = type;
					if(respType==null) {
						respType = new TypeToken<HttpResponse<String>>(){}.getType();
					}
					// The parsed object replaces the default one, so status, message and data all
					// come from the JSON body. An empty body gets the null-response status.
					HttpResponse parsed = GsonUtils.getGson().fromJson(respText, respType);
					if(parsed!=null) {
						httpResponse = parsed;
					} else {
						httpResponse.status = HttpStatus.HTTP_RESPONSE_NULL_ERROR;
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					// A malformed body yields status -2 with Gson's message, and the exception is
					// not rethrown.
					httpResponse.status = HttpStatus.HTTP_RESPONSE_PARSE_ERROR;
					httpResponse.message = e.getMessage();
				}
			} else {
				// With no body text, the transport's HTTP status code and message are copied as
				// they are.
				httpResponse.status = response.statusCode;
				httpResponse.message = response.message;
			}
		} else {
			// A null result from syncExecute becomes status -1 with no message.
			httpResponse.status = HttpStatus.HTTP_REQUEST_ERROR;
		}
		return httpResponse;
	}
}
