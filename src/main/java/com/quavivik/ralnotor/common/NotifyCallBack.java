package com.quavivik.ralnotor.common;

/**
 * 该接口定义异步服务调用的结果默认在UI线程中处理，如果需要在其他线程中请在实现类中自己启动线程
 * 
 *
 * @param <T>
 */
public interface NotifyCallBack<T> {
/**
 * 异步回调，notify方法能不能区分正确的数据和错误消息呢？
 */
	void onNotify(T data);
}
