/*
 * Wraps each bound EditText in a RichTextItemWatcher that calls back here whenever an edit leaves
 * different text; that sets the changed flag and hands every watcher to the optional CheckBlock,
 * while business code can also set a separate flag directly.
 */
package com.quavivik.ralnotor.richtext.business.base.utils

import android.widget.EditText

@Suppress("UNUSED_PARAMETER")
class RichTextEditorWatcher : RichTextItemWatcher.WatcherCheckBlock {

    private val mItems = mutableListOf<RichTextItemWatcher>()

    var checkBlock: CheckBlock? = null

    /**
     * 用户编辑内容后是否发生了实际内容变化
     */
    private var textChange = false

    /**
     * 通过业务判断得知实际内容确实发生了变化
     */
    private var contentReallyChange = false

    /**
     * 绑定真实显示的输入 [EditText]
     */
    fun bindViews(vararg views: EditText) {
        mItems.addAll(views.map { RichTextItemWatcher(it, this) }.toList())
    }

    /**
     * 判断用户是否实际编辑了内容
     */
    val userContentReallyChange: Boolean
        get() = if (contentReallyChange) true else textChange

    /**
     * 设置用户实际编辑了内容
     */
    fun setUserContentReallyChange() {
        contentReallyChange = true
    }

    // 内容是否真实变更，内容进行检查
    override fun onWatcherCheckBlockCallback(watcher: RichTextItemWatcher) {
        textChange = true
        checkBlock?.onCheck(mItems)
    }

    interface CheckBlock {
        fun onCheck(views: MutableList<RichTextItemWatcher>)
    }
}
