/*
 * Mutable record for one barrage entry, holding ids, timestamps, styling and text in public
 * fields. Type, mode, colour and size have defaults, and toString renders all sixteen fields in
 * one line.
 */
package com.quavivik.ocs.bullethell.model;

import android.graphics.Color;

public class BulletHell {
    public long id;

    public int barrageType = 0;

    public long relationId;

    public int praise;

    public int model = 1;

    /**
     * ARGB colour int, so the default Color.WHITE is opaque white.
     */
    public int color = Color.WHITE; // color

    /**
     * A default of 18, which code reading this field may override per entry.
     */
    public int fontSize = 18;       // barrage size

    public long createAt;

    public long appearanceAt;

    public String reserve;

    public String content;

    public long reserveId1;

    public long reserveId2;

    public long userId;

    public String userName;

    public String nickName;

    @Override
    public String toString() {
        return "BulletHell{" +
                "appearanceAt=" + appearanceAt +
                ", createAt=" + createAt +
                ", id=" + id +
                ", userId=" + userId +
                ", barrageType=" + barrageType +
                ", relationId=" + relationId +
                ", praise=" + praise +
                ", model=" + model +
                ", color=" + color +
                ", fontSize=" + fontSize +
                ", reserve='" + reserve + '\'' +
                ", content='" + content + '\'' +
                ", reserveId1=" + reserveId1 +
                ", reserveId2=" + reserveId2 +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                '}';
    }
}
