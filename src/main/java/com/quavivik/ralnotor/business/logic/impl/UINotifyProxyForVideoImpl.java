/*
 * Keeps a registry from a notification ID to a callback, guarded by one ReentrantLock. Registering
 * replaces any earlier callback, so each ID holds at most one. notify calls that callback with the
 * message while the lock is held. One lazily created instance is shared; the volatile field lets
 * threads see it fully built.
 */
package com.quavivik.ralnotor.business.logic.impl;

import com.quavivik.ralnotor.business.logic.UINotifyProxyForVideo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class UINotifyProxyForVideoImpl implements UINotifyProxyForVideo {
	private static volatile UINotifyProxyForVideoImpl instance = null;
	private static byte[] lock = new byte[0];
	/**
	 * Each list holds at most one callback, because addUINotify clears it before adding.
	 */
	private Map<Integer, List<NotifyCallBack>> map = new HashMap<Integer, List<NotifyCallBack>>();
	private ReentrantLock rLock = new ReentrantLock();

	public static UINotifyProxyForVideoImpl getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new UINotifyProxyForVideoImpl();
				}
			}
		}
		return instance;
	}

	private UINotifyProxyForVideoImpl() {
		super();
	}
	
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
				// Clearing before adding makes a new registration replace the old one instead of
				// adding a second listener.
				list.clear();
				list.add(callback);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			rLock.unlock();
		}
	}

	@Override
	public void removeUINotify(int notificationID, NotifyCallBack<?> callback) {
		if (null == callback) {
			return;
		}
		
		try {
			rLock.lock();
			List<NotifyCallBack> list = map.get(Integer.valueOf(notificationID));
			if (null != list) {
				// The list is emptied only when the passed callback was registered, so a remove call
				// with an older callback leaves the ID's current callback in place.
				if (list.remove(callback)) {
					list.clear();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			rLock.unlock();
		}
	}

	/**
	 * Callbacks run while the lock is held. A callback on the same thread can re-enter add or
	 * remove, because the lock is reentrant, but other threads wait until it returns.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> void notify(int notificationID, T message) {
		try {
			rLock.lock();
			List<NotifyCallBack> list = map.get(Integer.valueOf(notificationID));
			if (null != list) {
				for (int i = 0; i < list.size(); i++) {
					// Unchecked cast: if the message type does not fit the callback, the
					// ClassCastException is caught here. Any other exception leaves the loop and
					// is caught by the outer handler.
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
