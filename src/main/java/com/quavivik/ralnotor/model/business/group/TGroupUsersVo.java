/*
 * Wraps the users array of a group-member payload as a list of TGroupUserVo entries.
 */
package com.quavivik.ralnotor.model.business.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.List;

@DoNotStrip
public class TGroupUsersVo implements Serializable {
	@SerializedName("users")
	@Expose
	private List<TGroupUserVo> userVoList;

	public List<TGroupUserVo> getUserVoList() {
		return userVoList;
	}

	public void setUserVoList(List<TGroupUserVo> userVoList) {
		this.userVoList = userVoList;
	}
}
