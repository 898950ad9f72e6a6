/*
 * DanmakuContext that owns one BulletHellFactory and keeps that factory's duration factor matched
 * to the scroll speed factor.
 */
package com.quavivik.ocs.bullethell.model;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class BulletHellContext extends DanmakuContext {
    public final BulletHellFactory mBulletHellFactory = BulletHellFactory.create();

    public static BulletHellContext create() {
        return new BulletHellContext();
    }

    @Override
    public DanmakuContext setScrollSpeedFactor(float f) {
        super.setScrollSpeedFactor(f);
        // The same factor is forwarded so items the factory creates afterwards use durations
        // matching the new speed.
        mBulletHellFactory.updateDurationFactor(f);

        return this;
    }
}
