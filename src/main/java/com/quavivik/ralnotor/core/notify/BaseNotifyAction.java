/*
 * Base for notification handlers that can receive events both as a NotifyCallBack and as a
 * java.util.Observer. Both entry points are final and forward to hooks that do nothing unless
 * overridden. Subclasses supply enable and disable, which doEnable and doDisable wrap. doDisable
 * also drops the context, so check() returns false afterwards.
 */
package com.quavivik.ralnotor.core.notify;

import android.content.Context;

import com.quavivik.ralnotor.common.callback.NotifyCallBack;

import java.util.Observable;
import java.util.Observer;

/**
 *
 * 通知处理基类
 *
 */
public abstract class BaseNotifyAction<T> implements NotifyCallBack<T>,
		Observer {
	protected static final String TAG =
			BaseNotifyAction.class.getSimpleName();

	/** 上下文 */
	protected Context context;

	/**
	 * 构造函数
	 */
	public BaseNotifyAction(Context context) {
		this.context = context;
	}

	public void doDisable() {
		disable();
		// Cleared only after disable() returns, so a subclass can still use context while
		// unregistering.
		context = null;
	}

	public void doEnable() {
		enable();
	}

	protected boolean check() {
		if (context == null) {
			return false;
		}
		return true;
	}

	@Override
	public final void onNotify(T result) {
		handleNotify(result);
	}

	@Override
	public final void update(Observable observable, Object data) {
		handleObservable(observable, data);
	}

	public void handleNotify(T result) {

	}

	public void handleObservable(Observable observable, Object data) {

	}

	/**
	 * 失效通知
	 */
	protected abstract void disable();

	/**
	 * 生效通知
	 */
	protected abstract void enable();
}
