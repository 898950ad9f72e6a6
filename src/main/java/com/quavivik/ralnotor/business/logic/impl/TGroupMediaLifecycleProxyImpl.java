/*
 * Publishes media lifecycle events to observers through one shared CommonChangeObservable,
 * wrapping each event in a new TGroupMediaLifecycleStatusVo. The observable is created only by
 * getGroupMediaLifecycleChangeObservable. Until that has been called, every notify method finds it
 * null and drops its event, so observers must obtain it before events are sent. getInstance and
 * the observable creation share the same lock.
 */
package com.quavivik.ralnotor.business.logic.impl;

import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.logic.TGroupMediaLifecycleProxy;
import com.quavivik.ralnotor.business.logic.object.MediaInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupMediaLifecycleStatusVo;

/**
 * 音频/视频功能类
 *
 */
public class TGroupMediaLifecycleProxyImpl implements TGroupMediaLifecycleProxy {

    private static TGroupMediaLifecycleProxyImpl instance = null;

    private static byte[] lock = new byte[0];

    private TGroupMediaLifecycleProxyImpl(){

    }

    /**
     * 获取实体对象
     *
     * @return TGroupMediaLifecycleProxyImpl
     */
    public static TGroupMediaLifecycleProxyImpl getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new TGroupMediaLifecycleProxyImpl();
                }
            }
        }

        return instance;
    }

    /**
     * Static and volatile, so the notify methods, which read it without taking the lock, see the
     * observable once it has been created.
     */
    private static volatile CommonChangeObservable sGroupMediaLifecycleChangeObservable = null;
    @Override
    public CommonChangeObservable getGroupMediaLifecycleChangeObservable()
    {
        // The null check and creation both happen under the lock, and this is the only place the
        // field is assigned, so exactly one observable is ever made and every caller gets that
        // same one.
        synchronized (lock)
        {
            if (sGroupMediaLifecycleChangeObservable == null)
            {
                sGroupMediaLifecycleChangeObservable = new CommonChangeObservable(2);
            }
            return sGroupMediaLifecycleChangeObservable;
        }
    }


    @Override
    public void notifyMediaInited() {
        if (sGroupMediaLifecycleChangeObservable != null) {
            TGroupMediaLifecycleStatusVo statusVo = new TGroupMediaLifecycleStatusVo(0);
            //通知lifecycle改变
            sGroupMediaLifecycleChangeObservable.notifyObservers(statusVo);
        }
    }

    @Override
    public void notifyMediaChannelEntered(int uid, MediaInfo mediaInfo) {
        if (sGroupMediaLifecycleChangeObservable != null) {
            // This event carries uid and mediaInfo through the two-argument constructor, while the
            // other notify methods pass a single int code.
            TGroupMediaLifecycleStatusVo statusVo = new TGroupMediaLifecycleStatusVo(uid, mediaInfo);
            //通知lifecycle改变
            sGroupMediaLifecycleChangeObservable.notifyObservers(statusVo);
        }
    }

    @Override
    public void notifyMediaLeaveChannel() {
        if(sGroupMediaLifecycleChangeObservable != null){
            TGroupMediaLifecycleStatusVo statusVo = new TGroupMediaLifecycleStatusVo(2);
            //通知lifecycle改变
            sGroupMediaLifecycleChangeObservable.notifyObservers(statusVo);
        }
    }

    @Override
    public void notifyMediaDestroyed() {
        if (sGroupMediaLifecycleChangeObservable != null) {
            TGroupMediaLifecycleStatusVo statusVo = new TGroupMediaLifecycleStatusVo(3);
            //通知lifecycle改变
            sGroupMediaLifecycleChangeObservable.notifyObservers(statusVo);
        }
    }
}
