/*
 * No-op success and failure hooks; subclasses override only what they need.
 */
package com.quavivik.ocs.bullethell.http;

/**
 * Http请求回调
 *
 */
public class LMSCallback<T> {

    public void onSuccess(HttpResponse<T> response) {}

    public void onFailure(int status, String message) {}

}
