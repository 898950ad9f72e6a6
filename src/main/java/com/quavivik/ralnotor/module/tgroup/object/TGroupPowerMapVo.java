/*
 * Holds permission records of type Power1d, each with four int fields that default to 0, plus a
 * Power2d table that looks a record up by two int keys. power1d and showPower are separate
 * references of the same type, so changing one leaves the other alone unless both were set to the
 * same object.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import java.util.List;

public class TGroupPowerMapVo {

    private Power1d power1d;
    private Power2d power2d;
    private Power1d showPower;

    public Power1d getPower1d() {
        return power1d;
    }

    public void setPower1d(Power1d power1d) {
        this.power1d = power1d;
    }

    public Power2d getPower2d() {
        return power2d;
    }

    public void setPower2d(Power2d power2d) {
        this.power2d = power2d;
    }

    public Power1d getShowPower() {
        return showPower;
    }

    public void setShowPower(Power1d showPower) {
        this.showPower = showPower;
    }

    public static class Power2dItem {
        public int s;
        public int d;
        public Power1d power1d;
    }

    public static class Power2d {
        public List<Power2dItem> power2dItemList;

        // Finds the entry matching both keys, or null if there is none.
        public Power1d getPower1d(int scopeType, int deviceType) {
            if (power2dItemList == null) {
                return null;
            }
            // Scans in list order and returns the first item whose s equals scopeType and whose d
            // equals deviceType, so with duplicate keys the earliest item wins; that item's
            // power1d is returned even when it is null.
            for (Power2dItem item : power2dItemList) {
                if (item.s == scopeType
                        && item.d == deviceType) {
                    return item.power1d;
                }
            }
            return null;
        }
    }

    public static class Power1d {
        public int a = 0;
        public int b = 0;
        public int c = 0;
        public int d = 0;
    }

}
