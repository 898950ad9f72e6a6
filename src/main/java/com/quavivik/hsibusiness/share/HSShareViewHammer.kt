/*
 * Forwards the full-screen and half-screen share panel requests to an IHSShareView set through
 * inject. Inject must come first, because reading the lateinit delegate earlier throws
 * UninitializedPropertyAccessException.
 */
package com.quavivik.hsibusiness.share

import android.view.View
import com.quavivik.hsibusiness.share.model.HSShareViewItem
import com.quavivik.hsibusiness.share.model.HSShareViewStyleConfig

object HSShareViewHammer : IHSShareView {

    private lateinit var shareViewImpl: IHSShareView

    fun inject(ihsShareView: IHSShareView){
        this.shareViewImpl = ihsShareView
    }

    /**
     * The override inherits the default style config from IHSShareView, so callers of this object
     * may leave it out.
     */
    override fun showShareFullView(
        contentView: View,
        shareStyleConfig: HSShareViewStyleConfig,
        onShareItemClick: (HSShareViewItem) -> Unit,
        onDismissListener: () -> Unit
    ) {
        shareViewImpl.showShareFullView(contentView, shareStyleConfig, onShareItemClick, onDismissListener)
    }

    override fun showShareHalfView(
        shareStyleConfig: HSShareViewStyleConfig,
        onShareItemClick: (HSShareViewItem) -> Unit,
        onDismissListener: () -> Unit
    ) {
        shareViewImpl.showShareHalfView(shareStyleConfig, onShareItemClick, onDismissListener)
    }
}
