/*
 * Holds a lock-guarded registry from a notification ID to the callback that refreshes a widget
 * page. Adding a callback replaces the ID's earlier one, removing drops it only if it is the one
 * registered, and notify passes a message to it. One lazily created instance is shared; its
 * volatile field makes double-checked creation publish a fully built object.
 */
package com.quavivik.ralnotor.business.logic.impl;

import com.quavivik.ralnotor.business.logic.UINotifyProxyForWidget;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * @Description : 数据更新通知代理类-widget用，提供通知widget页面刷新的通用入口
 */
public class UINotifyProxyForWidgetImpl implements UINotifyProxyForWidget {
	private static volatile UINotifyProxyForWidgetImpl instance = null;
	private static byte[] lock = new byte[0];
	/**
	 * The key is the notification ID and the value is a list that addUINotify keeps at one
	 * callback or fewer.
	 */
	private Map<Integer, List<NotifyCallBack>> map = new HashMap<Integer, List<NotifyCallBack>>();
	private ReentrantLock rLock = new ReentrantLock();

	public static UINotifyProxyForWidgetImpl getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new UINotifyProxyForWidgetImpl();
				}
			}
		}
		return instance;
	}

	private UINotifyProxyForWidgetImpl() {
		super();
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void addUINotify(int notificationID, NotifyCallBack<?> callback) {
		if (null == callback) {
			return;
		}
		
		try {
			rLock.lock();
			List<NotifyCallBack> list = map.get(Integer.valueOf(notificationID));
			if (null == list) {
				list = new ArrayList<NotifyCallBack>();
				list.add(callback);
				map.put(Integer.valueOf(notificationID), list);
			} else {
				// An existing list is cleared first, so the newest registration wins and only one
				// callback per ID is ever called.
				list.clear();
				list.add(callback);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			rLock.unlock();
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void removeUINotify(int notificationID, NotifyCallBack<?> callback) {
		if (null == callback) {
			return;
		}
		
		try {
			rLock.lock();
			List<NotifyCallBack> list = map.get(Integer.valueOf(notificationID));
			if (null != list) {
				// The list holds at most one callback, so an older callback passed here leaves the
				// ID's current callback in place.
				list.remove(callback);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			rLock.unlock();
		}
	}

	/**
	 * The lock is held across the callback calls, so registrations from other threads wait until
	 * notification finishes; the reentrant lock lets a callback re-register on the same thread.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> void notify(int notificationID, T message) {
		try {
			rLock.lock();
			List<NotifyCallBack> list = map.get(Integer.valueOf(notificationID));
			if (null != list) {
				for (int i = 0; i < list.size(); i++) {
					// The raw callback is cast to the message type; a mismatch shows up as a
					// ClassCastException when onNotify runs, which is caught so later callbacks
					// still run.
					NotifyCallBack<T> callback = list.get(i);
					try {
						callback.onNotify(message);
					} catch (ClassCastException ex) {
						ex.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			rLock.unlock();
		}
	}
}
