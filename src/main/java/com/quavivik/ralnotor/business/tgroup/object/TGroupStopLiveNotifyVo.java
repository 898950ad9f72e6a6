/*
 * Models the data sent when a live session stops, as the counterpart of the start notification.
 * extra_info takes the place of live_info and is parsed into a nested TGroupStopLiveExtraInfo in
 * the same Gson pass. other_info and users use the same keys and types as at start. Absent keys
 * leave their fields null.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupOtherInfoVo;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

import java.util.List;

/**
 * 下播时数据
 */
@DoNotStrip
public class TGroupStopLiveNotifyVo {

	@SerializedName("extra_info")
	private TGroupStopLiveExtraInfo tGroupStopLiveExtraInfo;

	@SerializedName("other_info")
	private TGroupOtherInfoVo tGroupOtherInfoVo;

	@SerializedName("users")
	private List<TGroupUserVo> tGroupUserInfoList;

	public TGroupStopLiveExtraInfo gettGroupStopLiveExtraInfo() {
		return tGroupStopLiveExtraInfo;
	}

	public void settGroupStopLiveExtraInfo(TGroupStopLiveExtraInfo tGroupStopLiveExtraInfo) {
		this.tGroupStopLiveExtraInfo = tGroupStopLiveExtraInfo;
	}

	public TGroupOtherInfoVo gettGroupOtherInfoVo() {
		return tGroupOtherInfoVo;
	}

	public void settGroupOtherInfoVo(TGroupOtherInfoVo tGroupOtherInfoVo) {
		this.tGroupOtherInfoVo = tGroupOtherInfoVo;
	}

	/**
	 * Returns the list itself, not a copy, so callers share it with this object.
	 */
	public List<TGroupUserVo> gettGroupUserInfoList() {
		return tGroupUserInfoList;
	}

	public void settGroupUserInfoList(List<TGroupUserVo> tGroupUserInfoList) {
		this.tGroupUserInfoList = tGroupUserInfoList;
	}
}
