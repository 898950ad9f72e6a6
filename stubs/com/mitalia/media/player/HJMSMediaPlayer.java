/*
 * Stand-in for the maker's multi-stream player (com.mitalia.media.player, native, not served): it
 * plays the lesson's streams as one time line. The state and clock of AbstractMediaPlayer, no
 * decoding; the duration is the time line of the streams.
 */
package com.mitalia.media.player;

import android.content.Context;

import java.util.List;

public class HJMSMediaPlayer extends AbstractMediaPlayer {

    public void setDataSource(Context context, List<HJMSUrlItem> items, long start) {
        setSource();
        mDuration = items.get(items.size() - 1).getUrlItemEndtime() - items.get(0).getUrlItemStarttime();
        setStartPosition(start);
    }
}
