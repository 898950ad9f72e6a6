package com.quavivik.ralnotor.business.message.vo;

/**
 * The tip that a chat shows for a reward: its text and the picture of the props.
 */
public class RewardTipVo {

    private String rewardTip;
    private String rewardPropsImg;

    public String getRewardTip() {
        return rewardTip;
    }

    public void setRewardTip(String rewardTip) {
        this.rewardTip = rewardTip;
    }

    public String getRewardPropsImg() {
        return rewardPropsImg;
    }

    public void setRewardPropsImg(String rewardPropsImg) {
        this.rewardPropsImg = rewardPropsImg;
    }
}
