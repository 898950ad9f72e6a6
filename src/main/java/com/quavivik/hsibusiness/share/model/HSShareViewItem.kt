package com.quavivik.hsibusiness.share.model

/**
 * @describe data class to describe a item in share view.
 */
data class HSShareViewItem(var imageRes: Int, var titleRes: Int, var shareChannel: HSShareChannel)
