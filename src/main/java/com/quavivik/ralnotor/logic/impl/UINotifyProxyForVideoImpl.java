/*
 * Keeps at most one callback per notification type in a single shared instance, and passes data to
 * it. `addUINotify` puts a callback in a type's slot, replacing any earlier one, and
 * `removeUINotify` takes it out. `notify` delivers data to whatever is registered for the type.
 * The map is only read or changed while `rLock` is held.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.logic.UINotifyProxyForVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 视频 UI回调中间类
 *
 */
public class UINotifyProxyForVideoImpl implements UINotifyProxyForVideo {
	
	/**
	 * `volatile` lets the double-checked locking in `getInstance` hand a fully built instance to
	 * other threads, which is then created at most once.
	 */
	private static volatile UINotifyProxyForVideoImpl instance;
	private static byte[] lock = new byte[0];
	
	public static UINotifyProxyForVideoImpl getInstance() {
		
		if (null == instance) {
			synchronized(lock) {
				if (null == instance) {
					instance = new UINotifyProxyForVideoImpl();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * The key is the notification type. A `HashMap` has no locking of its own, so each access
	 * below happens under `rLock`.
	 */
	private Map<Integer, List<NotifyCallBack>> map = new HashMap<Integer, List<NotifyCallBack>>();
	
	private UINotifyProxyForVideoImpl() {
		
	}
	
	private ReentrantLock rLock = new ReentrantLock();

	@Override
	public void addUINotify(int notifyType, NotifyCallBack<?> instance) {
		
		if (null == instance) {
			return;
		}
		
		try {
			
			rLock.lock();
			
			// The first registration for a type creates its list; later ones reuse that same list
			// object.
			List<NotifyCallBack> instances = map.get(notifyType);
			if (null == instances) {
				
				instances = new ArrayList<NotifyCallBack>();
				instances.add(instance);
				
				map.put(notifyType, instances);
				
			} else {
				
				// 每种通知类型只保留一个回调
				instances.clear();
				instances.add(instance);
				
			}
			
		} 
		catch(Exception ex) {
			
			ex.printStackTrace();
			
		}
		finally {
			
			rLock.unlock();
			
		}
		
	}

	@Override
	public void removeUINotify(int notifyType, NotifyCallBack<?> instance) {
		
		if (null == instance) {
			return;
		}
		
		try {
			
			rLock.lock();
			
			List<NotifyCallBack> instances = map.get(notifyType);
			if (null != instances) {
				
				// A callback that was never registered, or a type with no list, leaves the map
				// unchanged.
				instances.remove(instance);
				
			}
			
		}
		catch( Exception ex) {
			ex.printStackTrace();
		}
		finally {
			rLock.unlock();
		}
		
	}

	@Override
	public <T> void notify(int notifyType, T data) {
		
		try {
			
			// Callbacks run while the lock is held, so another thread calling add, remove or
			// notify waits until every callback has returned.
			rLock.lock();
			
			List<NotifyCallBack> instances = map.get(notifyType);
			
			if (null != instances) {
				
				for (int i = 0; i < instances.size(); ++ i) {
					
					try {
						// A `ClassCastException` from one callback, such as data that does not
						// match its type parameter, is printed and the loop goes on. Any other
						// exception ends the loop in the outer catch.
						instances.get(i).onNotify(data);
					} catch(ClassCastException ex) {
						ex.printStackTrace();
					}
					
				}
				
			}
			
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			rLock.unlock();
		}
		
	}

}
