/*
 * Process-wide registry of BaseNotifyAction instances keyed by class. add enables an action and
 * stores it, remove disables and drops it, and destroy disables every stored action and then
 * empties the map. These three methods are synchronized on the singleton, which the holder class
 * creates on first use. init only stores a context.
 */
package com.quavivik.ralnotor.core.notify;

import android.content.Context;

import com.quavivik.ralnotor.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Set;

/**
 *
 *
 *         通知管理类
 *         避免多次注册同一个通知事件，先remove再add
 *
 */
public class NotifyActionManager {
	private static final String TAG = NotifyActionManager.class
			.getSimpleName();
	private Context context;

	private HashMap<Class<?>, Object> notifyActionMap = new HashMap<Class<?>, Object>();

	private NotifyActionManager() {

	}

	public static NotifyActionManager getInstance() {
		return Holder.instance;
	}

	public void init(Context context) {
		LogUtils.i(TAG, " init");
		this.context = context;

	}

	/**
	 * The loop only reads map values while iterating the key set, and the map is cleared after the
	 * loop, so iteration never sees the map change.
	 */
	public synchronized void destroy() {
		LogUtils.i(TAG, " destroy");
		Set<Class<?>> names = notifyActionMap.keySet();
		for (Class<?> cls : names) {
			if (notifyActionMap.get(cls) != null) {
				((BaseNotifyAction) notifyActionMap.get(cls)).doDisable();
			}
		}
		notifyActionMap.clear();
		context = null;
	}

	/**
	 * A second add under the same class replaces the stored entry without disabling the earlier
	 * action. To avoid registering the same event twice, call remove before add.
	 */
	public synchronized <T extends BaseNotifyAction> void add(Class<T> cls,
			T baseNotifyAction) {
		if (baseNotifyAction != null) {
			baseNotifyAction.doEnable();
			notifyActionMap.put(cls, baseNotifyAction);
		}
	}

	public synchronized <T extends BaseNotifyAction> void remove(Class<T> cls) {
		BaseNotifyAction action = getAction(cls);
		if (action != null) {
			action.doDisable();
		}
		notifyActionMap.remove(cls);
	}

	/**
	 * cls.cast throws ClassCastException if the stored object is not an instance of cls. This
	 * method holds no lock of its own and is reached only from synchronized remove.
	 */
	private <T extends BaseNotifyAction> T getAction(Class<T> cls) {
		Object action = notifyActionMap.get(cls);
		if (action == null) {
			return null;
		}
		return cls.cast(action);
	}

	private static class Holder {
		public static final NotifyActionManager instance = new NotifyActionManager();

	}

}
