/*
 * Carries a gift notification: the receiver and presenter ids, gift id, count and info text, full
 * user records for both sides, a further user list and the prop details. Each field is set on its
 * own, and nothing ties the ids to the matching UserInfoItem objects.
 */
package com.quavivik.ralnotor.business.tgroup.reward.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.UserInfoItem;

import java.util.List;

@DoNotStrip
public class TGroupGiftNtfVo {
	/**
	 * The receiver and presenter ids are stored apart from receiverUserInfo and presenterUserInfo,
	 * so either can be set without the other.
	 */
	private int receiverUserId;
	private int presenterUserId;
	private int giftId;
	/**
	 * giftNum is an int count with no range check.
	 */
	private int giftNum;
	private String giftInfo;
	private UserInfoItem receiverUserInfo;
	private UserInfoItem presenterUserInfo;
	/**
	 * This list is held apart from the two single user records.
	 */
	private List<UserInfoItem> userInfoItems;
	/**
	 * Holds prop display data such as the icon, name and language texts.
	 */
	private PropsSimpleVo propsSimpleVo;
	
	public int getReceiverUserId() {
		return receiverUserId;
	}
	public void setReceiverUserId(int receiverUserId) {
		this.receiverUserId = receiverUserId;
	}
	public int getPresenterUserId() {
		return presenterUserId;
	}
	public void setPresenterUserId(int presenterUserId) {
		this.presenterUserId = presenterUserId;
	}
	public int getGiftId() {
		return giftId;
	}
	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}
	public int getGiftNum() {
		return giftNum;
	}
	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}
	public String getGiftInfo() {
		return giftInfo;
	}
	public void setGiftInfo(String giftInfo) {
		this.giftInfo = giftInfo;
	}
	public UserInfoItem getReceiverUserInfo() {
		return receiverUserInfo;
	}
	public void setReceiverUserInfo(UserInfoItem receiverUserInfo) {
		this.receiverUserInfo = receiverUserInfo;
	}
	public UserInfoItem getPresenterUserInfo() {
		return presenterUserInfo;
	}
	public void setPresenterUserInfo(UserInfoItem presenterUserInfo) {
		this.presenterUserInfo = presenterUserInfo;
	}
	public List<UserInfoItem> getUserInfoItems() {
		return userInfoItems;
	}
	public void setUserInfoItems(List<UserInfoItem> userInfoItems) {
		this.userInfoItems = userInfoItems;
	}
	public PropsSimpleVo getPropsSimpleVo() {
		return propsSimpleVo;
	}
	public void setPropsSimpleVo(PropsSimpleVo propsSimpleVo) {
		this.propsSimpleVo = propsSimpleVo;
	}
}
