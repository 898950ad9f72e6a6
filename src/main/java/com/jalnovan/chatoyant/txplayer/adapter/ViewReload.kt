package com.jalnovan.chatoyant.txplayer.adapter

/**
 * 重新加载时依次执行的回调集合
 */
class ViewReload(val reloadCallback: List<() -> Unit>) {

    /**
     * Runs every callback in list order; an empty list does nothing.
     */
    fun reload(){
        reloadCallback.forEach {
            it.invoke()
        }
    }
}
