/*
 * Exposes one process-wide camera change observable, created once when the object loads and
 * returned by every call to the getter.
 */
package com.quavivik.ralnotor.business.logic.impl

import com.quavivik.ralnotor.business.CommonChangeObservable
import com.quavivik.ralnotor.business.logic.UINotifyProxyForCamera

/**
 * 摄像头相关界面通知
 */
object UINotifyProxyImplForCamera : UINotifyProxyForCamera {

    private val mCameraObservable: CommonChangeObservable = CommonChangeObservable(44)

    override val cameraObservable: CommonChangeObservable
        get() = mCameraObservable
}
