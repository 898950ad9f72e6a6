/*
 * Statistics for one video's live sessions: counts, start and end dates as strings, peak count,
 * mic count, per-prop rewards, revenue, reward count, and the video id and name. Every member is a
 * plain getter or setter.
 */
package com.quavivik.ralnotor.business.tgroup.reward.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

@DoNotStrip
public class VideoStatisticsVo {

	private int liveCount;
	/**
	 * The dates are stored as given and are never parsed or compared, so their format is set by
	 * whoever fills them.
	 */
	private String liveStartDate;
	private String liveEndDate;
	private int liveMaxCount;
	private int micCount;
	/**
	 * The same per-prop statistics shape as in VideoRewordInfoVo.
	 */
	private List<PropsStatisticsVo> props;
	/**
	 * Revenue is a float, the same as in VideoRewordInfoVo.
	 */
	private float revenue;
	private int rewardCnt;
	private String videoId;
	private String videoName;

	
	public int getLiveCount() {
		return liveCount;
	}

	public void setLiveCount(int liveCount) {
		this.liveCount = liveCount;
	}

	public String getLiveStartDate() {
		return liveStartDate;
	}

	public void setLiveStartDate(String liveStartDate) {
		this.liveStartDate = liveStartDate;
	}

	public String getLiveEndDate() {
		return liveEndDate;
	}

	public void setLiveEndDate(String liveEndDate) {
		this.liveEndDate = liveEndDate;
	}

	public int getLiveMaxCount() {
		return liveMaxCount;
	}

	public void setLiveMaxCount(int liveMaxCount) {
		this.liveMaxCount = liveMaxCount;
	}

	public int getMicCount() {
		return micCount;
	}

	public void setMicCount(int micCount) {
		this.micCount = micCount;
	}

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

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
}
