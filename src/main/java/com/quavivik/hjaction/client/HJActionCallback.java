/*
 * Callback with two outcomes: a typed result, or a status code and message.
 */
package com.quavivik.hjaction.client;

public interface HJActionCallback<T> {
	
	public void onSuccess(T result);
	
	public void onFailure(Integer statusCode, String errorMsg);
}
