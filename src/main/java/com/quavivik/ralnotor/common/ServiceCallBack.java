package com.quavivik.ralnotor.common;

/**
 * 该接口定义异步服务调用的返回结果默认是在UI线程中处理，如果你开启了异步线程，请在其他线程中处理
 * 
 *
 * The same callback as {@link com.quavivik.ralnotor.common.callback.ServiceCallBack}, which
 * RemoteUtils takes: the older services hand theirs on to it.
 *
 * @param <T>
 */
public interface ServiceCallBack<T> extends com.quavivik.ralnotor.common.callback.ServiceCallBack<T> {
	/**
	 * code is a boxed Integer and may arrive null; check before unboxing.
	 */
	public void onFailure(Integer code, String message);

	public void onSuccess(T data);
}
