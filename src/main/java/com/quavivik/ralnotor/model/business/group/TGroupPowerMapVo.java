/*
 * Holds group permission data: two sets of four int flags, power1d and showPower, plus a table
 * that maps a pair of permission keys to a further flag set. PowerTable.findPower scans its
 * entries in order to fetch the flags for a given key pair.
 */
package com.quavivik.ralnotor.model.business.group;

import java.util.List;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupPowerMapVo {

    private PowerFlags power1d;

    private PowerTable power2d;

    private PowerFlags showPower;

    public PowerFlags getPower1d() {
        return power1d;
    }

    public void setPower1d(PowerFlags power1d) {
        this.power1d = power1d;
    }

    public PowerTable getPower2d() {
        return power2d;
    }

    public void setPower2d(PowerTable power2d) {
        this.power2d = power2d;
    }

    public PowerFlags getShowPower() {
        return showPower;
    }

    public void setShowPower(PowerFlags showPower) {
        this.showPower = showPower;
    }

    public static class PowerFlags {
        public int flagA = 0;
        public int flagB = 0;
        public int flagC = 0;
        public int flagD = 0;
    }

    public static class PowerEntry{
        public int power1Key;
        public int power2Key;
        public PowerFlags powerValue;
    }

    public static class PowerTable {
        public List<PowerEntry> entries;

        /**
         * 在表中查找对应的内容
         *
         * @param power1 一级权限
         * @param power2 二级权限
         * @return 寻找到的位图表
         */
        public PowerFlags findPower(int power1, int power2) {
            // A table with no entries list yields null, exactly as a key pair with no match does.
            if(entries == null) {
                return null;
            }

            for(PowerEntry entry : entries) {
                // Both keys must match. If a pair repeats, the first matching entry wins; for
                // example, two entries keyed (1,2) return the first one's flags.
                if((entry.power1Key == power1) && (entry.power2Key == power2)) {
                    return entry.powerValue;
                }
            }
            return null;
        }
    }

}
