/*
 * Base result holding the group's flower count, which the increment and present results inherit;
 * it defaults to 0.
 */
package com.quavivik.ralnotor.business.tgroup.flower.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupFlowerBaseVo {
    /**
     * 成功时，返回群聊鲜花个数
     */
    private int flower;

    public int getFlower() {
        return flower;
    }

    public void setFlower(int flower) {
        this.flower = flower;
    }
}
