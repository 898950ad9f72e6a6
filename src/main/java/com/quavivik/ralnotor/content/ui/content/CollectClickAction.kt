/*
 * Click callback for the collect button. It first opens the collect flow for the detail's videoId,
 * then calls biForModifyCollectFolder with that videoId and the detail's groupId.
 */
package com.quavivik.ralnotor.content.ui.content

import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo

internal class CollectClickAction(private val fragment: ProgramDetailFragment, private val detailVo: ProgramDetailVo) : () -> Unit {
    override fun invoke() {
        fragment.openCollect(detailVo.videoId,detailVo)
        fragment.biForModifyCollectFolder(detailVo.videoId,detailVo.groupId)
    }
}
