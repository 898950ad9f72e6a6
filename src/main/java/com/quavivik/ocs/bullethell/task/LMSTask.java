/*
 * Narrows the task callbacks to HTTP replies: a success result that is an HttpResponse goes to the
 * overridable onSuccess(HttpResponse), other results, null among them, are dropped, and failures
 * do nothing unless overridden.
 */
package com.quavivik.ocs.bullethell.task;

import com.quavivik.ocs.bullethell.http.HttpResponse;

public abstract class LMSTask extends BaseTask {

	/**
	 * 任务成功
	 * 
	 * @param response
	 *            响应对象，具体看实现类具体处理
	 */
	public void onSuccess(HttpResponse response) {
		
	}

	@Override
	public void onSuccess(Object obj) {
		if (obj instanceof HttpResponse) {
			onSuccess((HttpResponse) obj);
		}
	}

	@Override
	public void onFailure(int code, String error) {
		
	}

	@Override
	public abstract Object doInBackground() throws Exception;
}
