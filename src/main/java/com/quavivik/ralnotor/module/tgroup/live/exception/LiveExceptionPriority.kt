package com.quavivik.ralnotor.module.tgroup.live.exception

/**
 * 异常状态的优先级：数值小的优先，显示中的状态只被数值不大于它的状态替换（HIGH 的断网提示不被普通状态覆盖）
 */
enum class LiveExceptionPriority(val priority: Int) {
    HIGH(0),
    NORMAL(1)
}
