package com.ralnotor.module.group;

/** 直播结束: who stopped the live and its figures **/
public final class LiveStoppedInfo {

    /*package*/ final UserInfo theOperator;

    /*package*/ final long liveFlower;

    /*package*/ final String liveName;

    /*package*/ final long liveNumber;

    /*package*/ final long liveTime;

    /*package*/ final int liveTimeMonthly;

    /*package*/ final int liveTimeMonthlyUsed;

    /*package*/ final int liveTimePackageLeft;

    /*package*/ final int liveTimePackageTotal;

    public LiveStoppedInfo(
            UserInfo theOperator,
            long liveFlower,
            String liveName,
            long liveNumber,
            long liveTime,
            int liveTimeMonthly,
            int liveTimeMonthlyUsed,
            int liveTimePackageLeft,
            int liveTimePackageTotal) {
        this.theOperator = theOperator;
        this.liveFlower = liveFlower;
        this.liveName = liveName;
        this.liveNumber = liveNumber;
        this.liveTime = liveTime;
        this.liveTimeMonthly = liveTimeMonthly;
        this.liveTimeMonthlyUsed = liveTimeMonthlyUsed;
        this.liveTimePackageLeft = liveTimePackageLeft;
        this.liveTimePackageTotal = liveTimePackageTotal;
    }

    public UserInfo getTheOperator() {
        return theOperator;
    }

    public long getLiveFlower() {
        return liveFlower;
    }

    public String getLiveName() {
        return liveName;
    }

    public long getLiveNumber() {
        return liveNumber;
    }

    public long getLiveTime() {
        return liveTime;
    }

    public int getLiveTimeMonthly() {
        return liveTimeMonthly;
    }

    public int getLiveTimeMonthlyUsed() {
        return liveTimeMonthlyUsed;
    }

    public int getLiveTimePackageLeft() {
        return liveTimePackageLeft;
    }

    public int getLiveTimePackageTotal() {
        return liveTimePackageTotal;
    }

    @Override
    public String toString() {
        return "LiveStoppedInfo{" + "theOperator=" + theOperator + "," + "liveFlower=" + liveFlower + "," + "liveName=" + liveName + "," + "liveNumber=" + liveNumber + "," + "liveTime=" + liveTime + "," + "liveTimeMonthly=" + liveTimeMonthly + "," + "liveTimeMonthlyUsed=" + liveTimeMonthlyUsed + "," + "liveTimePackageLeft=" + liveTimePackageLeft + "," + "liveTimePackageTotal=" + liveTimePackageTotal + "}";
    }
}
