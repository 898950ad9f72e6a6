/*
 * Holds one total flower count, inherited by the flower increment and flower present value types.
 */
package com.quavivik.ralnotor.module.tgroup.flower.object;

/**
 * 关于直播接收到的接口的基础类
 *
 */

public class TGroupFlowerBaseVo {

    private int flower;//总鲜花数

    public int getFlower() {
        return flower;
    }

    public void setFlower(int flower) {
        this.flower = flower;
    }
}
