/*
 * Models the data sent when a live session starts: Gson fills live info, other info and the user
 * list from the keys live_info, other_info and users. The fields are plain references, and a
 * missing key leaves its field null.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupLiveInfoVo;
import com.quavivik.ralnotor.model.business.group.TGroupOtherInfoVo;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

import java.util.List;

/**
 * 开播时数据
 */
@DoNotStrip
public class TGroupStartLiveNotifyVo {

	@SerializedName("live_info")
	private TGroupLiveInfoVo tGroupLiveInfoVo;

	@SerializedName("other_info")
	private TGroupOtherInfoVo tGroupOtherInfoVo;

	@SerializedName("users")
	private List<TGroupUserVo> tGroupUserInfoList;

	public TGroupLiveInfoVo gettGroupLiveInfoVo() {
		return tGroupLiveInfoVo;
	}

	public void settGroupLiveInfoVo(TGroupLiveInfoVo tGroupLiveInfoVo) {
		this.tGroupLiveInfoVo = tGroupLiveInfoVo;
	}

	public TGroupOtherInfoVo gettGroupOtherInfoVo() {
		return tGroupOtherInfoVo;
	}

	public void settGroupOtherInfoVo(TGroupOtherInfoVo tGroupOtherInfoVo) {
		this.tGroupOtherInfoVo = tGroupOtherInfoVo;
	}

	/**
	 * Returns the list itself, not a copy, so changing it changes this notification.
	 */
	public List<TGroupUserVo> gettGroupUserInfoList() {
		return tGroupUserInfoList;
	}

	public void settGroupUserInfoList(List<TGroupUserVo> tGroupUserInfoList) {
		this.tGroupUserInfoList = tGroupUserInfoList;
	}

}
