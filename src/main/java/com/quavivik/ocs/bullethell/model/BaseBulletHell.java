/*
 * Abstract BaseDanmaku subtype carrying one BulletHell record; it stays null until setBulletHell
 * is called.
 */
package com.quavivik.ocs.bullethell.model;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseBulletHell extends BaseDanmaku {
    private BulletHell bulletHell;

    public BulletHell getBulletHell() {
        return bulletHell;
    }

    public void setBulletHell(BulletHell bulletHell) {
        this.bulletHell = bulletHell;
    }
}
