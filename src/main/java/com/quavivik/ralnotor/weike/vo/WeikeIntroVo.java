/*
 * Holds the two text parts of a course introduction, the people it suits and the level reached
 * after a given time; both are set by the constructor and can be changed through the setters.
 */
package com.quavivik.ralnotor.weike.vo;

public class WeikeIntroVo {

    /**
     * 谁适合学习
     */
    private String mSuitablePeople;

    /**
     * 学习多久后达到什么程度
     */
    private String mLearnTarget;

    public WeikeIntroVo(String suitablePeople, String learnTarget) {
        mSuitablePeople = suitablePeople;
        mLearnTarget = learnTarget;
    }

    public String getSuitablePeople() {
        return mSuitablePeople;
    }

    public void setSuitablePeople(String suitablePeople) {
        mSuitablePeople = suitablePeople;
    }

    public String getLearnTarget() {
        return mLearnTarget;
    }

    public void setLearnTarget(String learnTarget) {
        mLearnTarget = learnTarget;
    }
}
