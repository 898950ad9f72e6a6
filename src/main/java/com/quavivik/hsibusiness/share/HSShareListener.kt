/*
 * Receives share outcomes. Each method gets the shared model and the channel, and an
 * implementation is registered through IHSShare.setShareListener.
 */
package com.quavivik.hsibusiness.share

import com.quavivik.hsibusiness.share.model.HSShareChannel
import com.quavivik.hsibusiness.share.model.HSShareModel

interface HSShareListener {
        fun onShareStart(shareModel: HSShareModel, shareChannel: HSShareChannel)
        fun onShareFail(shareModel: HSShareModel, shareChannel: HSShareChannel)
        fun onShareSuccess(shareModel: HSShareModel, shareChannel: HSShareChannel)
        fun onShareCancel(shareModel: HSShareModel, shareChannel: HSShareChannel)
}
