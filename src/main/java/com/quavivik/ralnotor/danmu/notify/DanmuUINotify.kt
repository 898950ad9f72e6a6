package com.quavivik.ralnotor.danmu.notify

import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher
import com.quavivik.ralnotor.danmu.ui.vo.SubscribeOnlyTeacherNotifyVo
import com.quavivik.ralnotor.danmu.ui.vo.SubscribeProgressChangeNotifyVo

/**
 * Routes danmu UI events through one concurrent publisher. Every notification is wrapped in
 * PublishData, and each observer subscribes with a filter on the payload class. Progress observers
 * and teacher-only observers therefore share one channel, but each receives only its own event
 * type.
 */
object DanmuUINotify : ConcurrentPublisher<ConcurrentPublisher.PublishData>() {
	fun registerProgressChangeObserver(observer: Observer<SubscribeProgressChangeNotifyVo>) {
		subscribe(observer, classFilter(SubscribeProgressChangeNotifyVo::class.java))
	}

	fun unregisterProgressChangeObserver(observer: Observer<SubscribeProgressChangeNotifyVo>) {
		unsubscribe(observer)
	}

	fun notifySubscribeProgressChange(progress: SubscribeProgressChangeNotifyVo) {
		// The payload's class decides which registered filter matches, so a new event type needs
		// its own Vo class and its own classFilter subscription.
		this.publish(PublishData(progress))
	}

	fun registerOnlyTeacherObserver(observer: Observer<SubscribeOnlyTeacherNotifyVo>) {
		subscribe(observer, classFilter(SubscribeOnlyTeacherNotifyVo::class.java))
	}

	fun unregisterOnlyTeacherObserver(observer: Observer<SubscribeOnlyTeacherNotifyVo>) {
		unsubscribe(observer)
	}

	fun notifySubscribeOnlyTeacherChange(isOnlyTeacher: SubscribeOnlyTeacherNotifyVo) {
		this.publish(PublishData(isOnlyTeacher))
	}
}
