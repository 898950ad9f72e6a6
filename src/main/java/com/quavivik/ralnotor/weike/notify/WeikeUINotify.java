/*
 * Process-wide singleton publisher that carries two kinds of in-memory event, lesson completion
 * and completed-lesson reporting, to registered observers. Each register method subscribes the
 * observer with a class filter built from its payload type. Each notify method wraps the payload
 * in PublishData and publishes it, and unregister removes the observer again.
 */
package com.quavivik.ralnotor.weike.notify;

import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.weike.notify.model.LessonCompleteNotifyVo;
import com.quavivik.ralnotor.weike.notify.model.ReportLessonsFinishNtfVo;

/**
 * @Description:  全局 UI 通知器
 */
public class WeikeUINotify extends ConcurrentPublisher<ConcurrentPublisher.PublishData> {

    /**
     * Private, so instances come only from getInstance.
     */
    private WeikeUINotify() {

    }

    private static volatile WeikeUINotify instance = null;
    private static byte[] lock = new byte[0];

    /**
     * Uses double-checked locking. The outer null check skips the lock once the instance exists.
     * The inner check stops two racing threads from both constructing one. Volatile makes the
     * finished object visible to other threads.
     */
    public static WeikeUINotify getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new WeikeUINotify();
                }
            }
        }
        return instance;
    }

    public void registerLessonCompleteListener(ConcurrentPublisher.Observer<LessonCompleteNotifyVo> obs) {
        subscribe(obs, classFilter(LessonCompleteNotifyVo.class));
    }

    public void unregisterLessonCompleteListener(ConcurrentPublisher.Observer<LessonCompleteNotifyVo> obs) {
        unsubscribe(obs);
    }

    /**
     * 课程完成后发布通知
     */
    public void notifyLessonComplete(LessonCompleteNotifyVo info) {
        publish(new ConcurrentPublisher.PublishData(info));
    }

    /**
     * 上报已经完成的课程，这个内存通知只能在同一个进程内使用
     */
    public void registerReportCompleteLessonsListener(ConcurrentPublisher.Observer<ReportLessonsFinishNtfVo> obs) {
        subscribe(obs, classFilter(ReportLessonsFinishNtfVo.class));
    }

    public void unregisterReportCompleteLessonsListener(ConcurrentPublisher.Observer<ReportLessonsFinishNtfVo> obs) {
        unsubscribe(obs);
    }

    public void notifyReportCompleteLessonsFinish(ReportLessonsFinishNtfVo vo) {
        publish(new ConcurrentPublisher.PublishData(vo));
    }
}
