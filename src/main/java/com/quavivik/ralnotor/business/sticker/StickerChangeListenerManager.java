/*
 * Process-wide publisher of sticker-change events. Listeners register for one payload class,
 * filtered through classFilter, and each notified value is wrapped in a PublishData before it is
 * published.
 */
package com.quavivik.ralnotor.business.sticker;

import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;

public class StickerChangeListenerManager extends ConcurrentPublisher<ConcurrentPublisher.PublishData> {
	/**
	 * Created eagerly, and it is the only instance because the constructor is private.
	 */
	private static final StickerChangeListenerManager ourInstance = new StickerChangeListenerManager();

	public static StickerChangeListenerManager getShareInstance() {
		return ourInstance;
	}

	private StickerChangeListenerManager() {
	}

	public <T> void register(ConcurrentPublisher.Observer<T> l, Class<T> clazz) {
		this.subscribe(l, HJExecutorManager.executeScheduler(), HJExecutorManager.executeScheduler(), this.classFilter(clazz));
	}

	public void unRegister(ConcurrentPublisher.Observer l) {
		this.unsubscribe(l);
	}

	public void notifyStickerChange(Object value) {
		this.publish(new ConcurrentPublisher.PublishData(value));
	}
}
