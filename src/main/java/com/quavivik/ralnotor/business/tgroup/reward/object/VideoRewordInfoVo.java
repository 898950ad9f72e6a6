/*
 * Reward summary for a video: per-prop statistics, revenue as a float, and a reward count.
 */
package com.quavivik.ralnotor.business.tgroup.reward.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

@DoNotStrip
public class VideoRewordInfoVo {
	private List<PropsStatisticsVo> props;
	/**
	 * A float can lose precision for large amounts.
	 */
	private float revenue;
	private int rewardCnt;
	public List<PropsStatisticsVo> getProps() {
		return props;
	}
	public void setProps(List<PropsStatisticsVo> props) {
		this.props = props;
	}
	public float getRevenue() {
		return revenue;
	}
	public void setRevenue(float revenue) {
		this.revenue = revenue;
	}
	public int getRewardCnt() {
		return rewardCnt;
	}
	public void setRewardCnt(int rewardCnt) {
		this.rewardCnt = rewardCnt;
	}

}
