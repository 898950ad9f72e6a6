/*
 * Bottom-fixed variant of FTBulletHell that only changes getType to TYPE_FIX_BOTTOM.
 */
package com.quavivik.ocs.bullethell.model;

import master.flame.danmaku.danmaku.model.Duration;

public class FBBulletHell extends FTBulletHell {
    public FBBulletHell(Duration duration) {
        super(duration);
    }

    @Override
    public int getType() {
        return TYPE_FIX_BOTTOM;
    }
}
