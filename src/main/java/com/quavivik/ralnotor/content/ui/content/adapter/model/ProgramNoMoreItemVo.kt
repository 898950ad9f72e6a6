package com.quavivik.ralnotor.content.ui.content.adapter.model

import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo
import com.quavivik.ralnotor.core.widget.LoadMoreFooterView

/**
 * 列表底部加载状态 Item
 */
class ProgramNoMoreItemVo(var loadStatus: LoadMoreFooterView.LoadStatus) : ProgramBaseItemVo() {
}
