/*
 * Collects the settings of one HTTP request through chained setters and turns them into a
 * RestVolleyRequest in build(). The constructor fills in defaults, taking the user agent from
 * RunTimeManager. build() picks the request subclass from the Volley method constant and copies
 * every setting onto it. It then adds the params one by one and, for request types that carry a
 * body, the entity and raw bytes. Getters expose url, params and headers so the request helpers
 * can log them, and getMethodName maps the same constants to names for that log.
 */
package com.quavivik.ocs.player.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.webapi.request.DeleteRequest;
import com.quavivik.restvolley.webapi.request.GetRequest;
import com.quavivik.restvolley.webapi.request.HeadRequest;
import com.quavivik.restvolley.webapi.request.OptionsRequest;
import com.quavivik.restvolley.webapi.request.PatchRequest;
import com.quavivik.restvolley.webapi.request.PostRequest;
import com.quavivik.restvolley.webapi.request.PutRequest;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;
import com.quavivik.restvolley.webapi.request.RestVolleyRequestWithBody;
import com.quavivik.restvolley.webapi.request.TraceRequest;

import java.util.Map;

import org.apache.http.HttpEntity;

public class OCSRequestBuilder {

	private String url;
	
	/**
	 * The read timeout is ten seconds by default. connectTimeoutMillis starts at zero and is
	 * passed through unchanged, so its meaning is left to the request class.
	 */
	private long timeoutMillis = 10000L;
	
	private long connectTimeoutMillis;

	private Map<String, String> headers;

	private Map<String, Object> params;

	private String contentType;

	private HttpEntity entity;

	private byte[] bytes;

	/**
	 * Holds a Volley Request.Method constant; it stays GET unless setMethod changes it.
	 */
	private int method = Request.Method.GET;

	private String charset;

	private Request.Priority priority = Request.Priority.NORMAL;

	private String userAgent;

	private boolean shouldCache = false;
	
	private RetryPolicy retryPolicy;
	
	/**
	 * The user agent is read once here, so a later setUserAgent call overrides it. The content
	 * type defaults to multipart/form-data unless setContentType replaces it.
	 */
	public OCSRequestBuilder() {
		userAgent = RunTimeManager.instance().getUserAgent();
		charset = "UTF-8";
		retryPolicy = new DefaultRetryPolicy();
		contentType = "multipart/form-data";
	}

	public OCSRequestBuilder setUrl(String url) {
		this.url = url;
		return this;
	}
	
	public OCSRequestBuilder setHeaders(Map<String, String> headers) {
		this.headers = headers;
		return this;
	}
	
	public OCSRequestBuilder setParams(Map<String, Object> params) {
		this.params = params;
		return this;
	}
	
	public OCSRequestBuilder setTimeout(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
		return this;
	}
	
	public OCSRequestBuilder setConnectTimeout(long connectTimeoutMillis) {
		this.connectTimeoutMillis = connectTimeoutMillis;
		return this;
	}
	
	public OCSRequestBuilder setMethod(int method) {
		this.method = method;
		return this;
	}
	
	public OCSRequestBuilder setContentType(String contentType) {
		this.contentType = contentType;
		return this;
	}
	
	public OCSRequestBuilder setBodyEntity(HttpEntity entity) {
		this.entity = entity;
		return this;
	}
	
	public OCSRequestBuilder setBody(byte[] bytes) {
		this.bytes = bytes;
		return this;
	}
	
	/**
	 * Any constant outside the listed ones falls through to "GET", matching the GetRequest that
	 * build() would create for it.
	 */
	public String getMethodName() {
		if (Request.Method.POST == method) {
			return "POST";
		} else if (Request.Method.HEAD == method) {
			return "HEAD";
		} else if (Request.Method.PUT == method) {
			return "PUT";
		} else if (Request.Method.DELETE == method) {
			return "DELETE";
		} else if (Request.Method.OPTIONS == method) {
			return "OPTIONS";
		} else if (Request.Method.TRACE == method) {
			return "TRACE";
		} else if (Request.Method.PATCH == method) {
			return "PATCH";
		}
		return "GET";
	}
	
	public String getUrl() {
		return url;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
	
	public OCSRequestBuilder setCharset(String charset) {
		this.charset = charset;
		return this;
	}
	
	public OCSRequestBuilder setPriority(Request.Priority priority) {
		this.priority = priority;
		return this;
	}
	
	public OCSRequestBuilder setUserAgent(String userAgent) {
		this.userAgent = userAgent;
		return this;
	}
	
	public OCSRequestBuilder setShouldCache(boolean shouldCache) {
		this.shouldCache = shouldCache;
		return this;
	}
	
	public OCSRequestBuilder setRetryPolicy(RetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
		return this;
	}
	
	
	public RestVolleyRequest build() {
		// A null or empty url fails here, before any context is fetched or request object is
		// created.
		if(TextUtils.isEmpty(url)) {
			throw new NullPointerException("url can not be null");
		}
		RestVolleyRequest request = null;
		Context context = RunTimeManager.instance().getApplicationContext();
		// Uses the same mapping as getMethodName, so the logged name matches the chosen class; an
		// unknown constant becomes a GetRequest.
		if (Request.Method.POST == method) {
			request = new PostRequest(context);
		} else if (Request.Method.HEAD == method) {
			request = new HeadRequest(context);
		} else if (Request.Method.PUT == method) {
			request = new PutRequest(context);
		} else if (Request.Method.DELETE == method) {
			request = new DeleteRequest(context);
		} else if (Request.Method.OPTIONS == method) {
			request = new OptionsRequest(context);
		} else if (Request.Method.TRACE == method) {
			request = new TraceRequest(context);
		} else if (Request.Method.PATCH == method) {
			request = new PatchRequest(context);
		} else {
			request = new GetRequest(context);
		}
		
		// The settings are copied at this point, so setters called after build() do not change the
		// returned request.
		request.url(url)
			.setRetryPolicy(retryPolicy)
			.setShouldCache(shouldCache)
			.setTimeout(timeoutMillis)
			.setPriority(priority)
			.setCharset(charset)
			.setContentType(contentType)
			.setConnectTimeout(connectTimeoutMillis)
			.addHeaders(headers)
			.setUserAgent(userAgent);
		// Params are added one key at a time with their Object values; a null map adds none.
		if(params!=null) {
			for(String key : params.keySet()) {
				request.addParams(key, params.get(key));
			}
		}
		// Body data is applied only when the chosen request type is a RestVolleyRequestWithBody;
		// for other types, entity and bytes are ignored.
		if(request instanceof RestVolleyRequestWithBody) {
			if(entity!=null) {
				((RestVolleyRequestWithBody) request).setBody(entity);
			}
			// setBody(bytes) runs after setBody(entity), so when both are set the bytes are
			// applied last.
			if(bytes!=null) {
				((RestVolleyRequestWithBody) request).setBody(bytes);
			}
		} 
		return request;
	}
}
