/*
 * Row holder carrying a nullable video player view, the feed item bound to it and a flag, false
 * until set, for player setup.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.view.View
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder
import com.quavivik.ralnotor.square.ui.view.SimpleVideoPlayerView

/**
 * 关注的视频布局
 */
class DynamicFollowHolder(view: View) : BaseViewHolder(view) {

    var videoPlayer: SimpleVideoPlayerView? = null;
    var currentVideoItem : DynamicCommonItem? = null;

    var isVideoInitialized = false;


}
