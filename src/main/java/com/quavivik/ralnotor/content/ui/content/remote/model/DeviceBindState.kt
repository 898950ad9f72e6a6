/*
 * Names three device binding states by the integer codes 1 to 3, each held in state.
 */
package com.quavivik.ralnotor.content.ui.content.remote.model

enum class DeviceBindState(val state:Int) {
    /**
     * 设备绑定中
     */
    DEVICE_BINDING(1),
    /**
     * 设备不可用
     */
    DEVICE_NOT_AVAILABLE(2),
    /**
     * 设备未绑定
     */
    DEVICE_UN_BIND(3)
}
