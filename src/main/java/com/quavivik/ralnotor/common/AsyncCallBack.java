/*
 * Two-step callback: execute() produces a T, which onHandle() then receives.
 */
package com.quavivik.ralnotor.common;

/**
 * 异步执行并返回时切换到UI线程进行显示逻辑处理，即异步 执行execute()操作然后在UI线程处理回调数据onHandle()
 *
 */
public interface AsyncCallBack<T> {
	public abstract T execute();

	public abstract void onHandle(T data);

}
