/*
 * Declares the share panel views. Both show methods report the tapped item through
 * onShareItemClick and the closing of the panel through onDismissListener.
 */
package com.quavivik.hsibusiness.share

import android.view.View
import com.quavivik.hsibusiness.share.model.HSShareViewItem
import com.quavivik.hsibusiness.share.model.HSShareViewStyleConfig

/**
 * When a caller leaves out the style config, both methods build a fresh default
 * HSShareViewStyleConfig for that call, because Kotlin evaluates default arguments on each call.
 */
interface IHSShareView {

    /**
     * 全屏弹窗
     */
    fun showShareFullView(
        contentView: View,
        shareStyleConfig: HSShareViewStyleConfig = HSShareViewStyleConfig.Builder().build(),
        onShareItemClick: (shareInfo: HSShareViewItem) -> Unit,
        onDismissListener: () -> Unit
    )

    /**
     * 半屏弹窗
     */
    fun showShareHalfView(
        shareStyleConfig: HSShareViewStyleConfig = HSShareViewStyleConfig.Builder().build(),
        onShareItemClick: (shareInfo : HSShareViewItem) -> Unit, // 点击分享 callback（获取点击的分享渠道）
        onDismissListener: () -> Unit,          // 关闭弹窗 callback
    )
}
