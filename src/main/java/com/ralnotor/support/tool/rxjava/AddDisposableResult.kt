package com.ralnotor.support.tool.rxjava

/**
 * Only SUCCESS means the disposable was added; each FAIL value names the reason it was not.
 */
enum class AddDisposableResult {
    // 添加成功
    SUCCESS,
    // 添加失败 Activity 已经销毁
    FAIL_ACTIVITY_DESTROYED,
    // 添加失败 rx生命周期已经结束
    FAIL_RX,
    // 添加失败 disposable 为 null
    FAIL_DISPOSABLE_NULL
}
