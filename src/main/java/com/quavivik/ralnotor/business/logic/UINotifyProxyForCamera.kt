/*
 * Contract through which the UI obtains the observable for camera changes.
 */
package com.quavivik.ralnotor.business.logic

import com.quavivik.ralnotor.business.CommonChangeObservable

/**
 * ui层向业务层注册消息类型<Camera>
 *
 */

interface UINotifyProxyForCamera {

    val cameraObservable: CommonChangeObservable

}
