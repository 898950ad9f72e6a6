/*
 * Lets the parent DanmakuFactory build an item, then swaps in a BulletHell subclass for the five
 * listed types. The scrolling and fixed variants receive the parent's shared duration objects.
 */
package com.quavivik.ocs.bullethell.model;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuFactory;

public class BulletHellFactory extends DanmakuFactory {
    /**
     * Reference player size of 1280 by 720, a 16:9 ratio.
     */
    public static final float OCS_PLAYER_WIDTH = 1280.0f;
    public static final float OCS_PLAYER_HEIGHT = 720.0f;

    /**
     * Package-private, so within this package only BulletHellContext builds one; the protected
     * constructor still allows subclasses.
     */
    static BulletHellFactory create() {
        return new BulletHellFactory();
    }

    protected BulletHellFactory() {

    }

    @Override
    public BaseDanmaku createDanmaku(int type, float viewportWidth, float viewportHeight, float durationSize, float durationScale) {
        // The parent runs for every type, but its result is returned only for types the switch
        // does not list; for the five listed types it is discarded.
        BaseDanmaku danmaku = super.createDanmaku(type, viewportWidth, viewportHeight, durationSize, durationScale);
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                danmaku = new R2LBulletHell(MAX_Duration_Scroll_Danmaku);
                break;
            case BaseDanmaku.TYPE_SCROLL_LR:
                danmaku = new L2RBulletHell(MAX_Duration_Scroll_Danmaku);
                break;
            case BaseDanmaku.TYPE_FIX_TOP:
                danmaku = new FTBulletHell(MAX_Duration_Fix_Danmaku);
                break;
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                danmaku = new FBBulletHell(MAX_Duration_Fix_Danmaku);
                break;
            // Unlike the other cases, no duration object is passed here.
            case BaseDanmaku.TYPE_SPECIAL:
                danmaku = new SpecialBulletHell();
                break;
        }
        return danmaku;
    }


}
