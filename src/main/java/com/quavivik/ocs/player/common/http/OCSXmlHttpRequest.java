/*
 * Sends requests through OCSRequestBuilder and hands back the raw response text without parsing
 * it. sendRequest builds, logs and runs the request on the calling thread. For a 2xx or
 * not-modified reply it stores the body in data; otherwise it stores the HTTP status and message.
 * sendRequestAsync runs that call in an OCSTask and routes responses whose isSuccess() is false to
 * the callback's onFailure.
 */
package com.quavivik.ocs.player.common.http;

import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.player.common.task.OCSTask;
import com.quavivik.restvolley.webapi.RestVolleyResponse;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.Map;

public class OCSXmlHttpRequest {

	/**
	 * Unlike the synchronous url overload, this one also sets headers on the builder.
	 */
	public static void sendRequestAsync(String url, Map<String, Object> params, Map<String, String> headers, final HttpCallback callback) {
		final OCSRequestBuilder builder = new OCSRequestBuilder().setUrl(url).setParams(params).setHeaders(headers);
		sendRequestAsync(builder, callback);
	}

	public static void sendRequestAsync(final OCSRequestBuilder builder, final HttpCallback callback) {
		new OCSTask<HttpResponse>() {
			@Override
			public HttpResponse doInBackground() throws Exception {
				return OCSXmlHttpRequest.sendRequest(builder);
			}

			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				if(response.isSuccess()) {
					if(callback!=null) {
						callback.onSuccess(response);
					}
				} else {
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
		OCSRequestBuilder builder = new OCSRequestBuilder().setUrl(url).setParams(params);
		return sendRequest(builder);
	}
	
	public static HttpResponse sendRequest(OCSRequestBuilder builder) {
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
			// Success here is decided by the HTTP status, not by the body. A code from 200 to 299,
			// or a not-modified reply, keeps the body text in data and leaves status untouched.
			if((response.statusCode >= 200 && response.statusCode < 300) || response.notModified) {
				httpResponse.data = respText;
			} else {
				// Status keeps the real HTTP code, for example 404, which callers can tell apart
				// from the negative HttpStatus codes.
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
