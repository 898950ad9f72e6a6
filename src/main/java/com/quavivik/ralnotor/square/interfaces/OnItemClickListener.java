/*
 * Callback contract for taps on one DynamicCommonItem and on its comment, share, collect and like
 * controls.
 */
package com.quavivik.ralnotor.square.interfaces;

import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem;

/**
 * 动态interface
 */

public interface OnItemClickListener {
    void onItemClick(DynamicCommonItem item);

    void onCommentClick(DynamicCommonItem item);

    void onShareClick(DynamicCommonItem item);

    /**
     * Collect and like also receive the row position, which the other three callbacks do not.
     */
    void onCollectClick(DynamicCommonItem item, int position);

    void onLikeClick(DynamicCommonItem item, int position);
}
