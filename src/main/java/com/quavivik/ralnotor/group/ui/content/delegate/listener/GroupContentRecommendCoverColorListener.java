/*
 * One-method callback that receives a color value as an int.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.listener;

public interface GroupContentRecommendCoverColorListener {
    void onRecommendCoverColorUpdate(int color);
}
