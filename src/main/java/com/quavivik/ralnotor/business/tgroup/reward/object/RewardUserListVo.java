/*
 * Holds a reward count and the list of rewarding users.
 */
package com.quavivik.ralnotor.business.tgroup.reward.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.UserBaseInfoVo2;

import java.util.List;

@DoNotStrip
public class RewardUserListVo {
/**
 * rewardCount is set separately and is not derived from the size of userList.
 */
private int rewardCount;
private List<UserBaseInfoVo2>  userList;

public int getRewardCount() {
	return rewardCount;
}

public void setRewardCount(int rewardCount) {
	this.rewardCount = rewardCount;
}

public List<UserBaseInfoVo2> getUserList() {
	return userList;
}

public void setUserList(List<UserBaseInfoVo2> userList) {
	this.userList = userList;
}


}
