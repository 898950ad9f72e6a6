/*
 * Holds one shared publisher for content-screen notifications: tab-switch requests and collect
 * changes. Observers register for one payload type, each notify method wraps its payload in
 * PublishData and publishes it, and unregistering needs the same observer instance that was
 * registered.
 */
package com.quavivik.ralnotor.content.notify;

import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.content.notify.vo.SubscribeTabChangeNotifyVo;
import com.quavivik.ralnotor.content.ui.collect.remote.vo.ProgramCollectInfoVo;

public class ContentUINotify extends ConcurrentPublisher<ConcurrentPublisher.PublishData> {
	private ContentUINotify(){}

	/**
	 * Volatile so a thread that skips the lock in getInstance sees a fully built instance, not a
	 * partly constructed one.
	 */
	private static volatile ContentUINotify contentUINotify;
	private static byte[] lock = new byte[0];

	public static ContentUINotify getInstance() {
		if (contentUINotify == null) {
			synchronized (lock) {
				// Second check stops two threads that both passed the first check from each
				// creating an instance.
				if (contentUINotify == null) {
					contentUINotify = new ContentUINotify();
				}
			}
		}

		return contentUINotify;
	}


	public void registerSubscribeTabChangeListener(ConcurrentPublisher.Observer<SubscribeTabChangeNotifyVo> callback) {
		subscribe(callback, classFilter(SubscribeTabChangeNotifyVo.class));
	}

	public void unregisterSubscribeTabChangeListener(ConcurrentPublisher.Observer<SubscribeTabChangeNotifyVo> callback) {
		unsubscribe(callback);
	}

	public void notifySubscribeTabChange(SubscribeTabChangeNotifyVo vo) {
		PublishData d = new ConcurrentPublisher.PublishData(vo);
		publish(d);
	}

	public void registerCreateCollectChangeListener(ConcurrentPublisher.Observer<ProgramCollectInfoVo> callback) {
		subscribe(callback, classFilter(ProgramCollectInfoVo.class));
	}

	public void unregisterCreateCollectChangeListener(ConcurrentPublisher.Observer<ProgramCollectInfoVo> callback) {
		unsubscribe(callback);
	}

	public void notifyCreateCollectChange(ProgramCollectInfoVo vo) {
		PublishData d = new ConcurrentPublisher.PublishData(vo);
		publish(d);
	}
}
