package com.quavivik.ralnotor.square.ui.adapter.delegate

import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem

/**
 * 视频暂停监听接口
 */
interface OnVideoPauseListener {
    /**
     * 暂停视频
     * 
     * @param item 需要暂停视频的 item
     * @return 是否成功暂停，默认返回 false
     */
    fun onPauseVideo(item: DynamicCommonItem?): Boolean {
        // Implementers that do not override this report that nothing was paused.
        return false
    }
}
