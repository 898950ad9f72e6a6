/*
 * Carries one relay video entry: an operator id, a relay URL, a video type, the TGroupMediaUserVo
 * it belongs to, and a flag for whether the URL can be used, which stays false until set.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * video vod url
 */
@DoNotStrip
public class TGroupRelayVideoVo {

	/**
	 * These fields have no access modifier, so code in the same package can read or write them
	 * without going through the accessors.
	 */
	int operatorId;//operator id
	String relayUrl;//url
	int relayVideoType;//vod type
	TGroupMediaUserVo userVo;
	/**
	 * tells whether the url is available or not
	 */
	boolean isUrlAvailable;
	
	public int getRelayVideoType() {
		return relayVideoType;
	}
	public void setRelayVideoType(int relayVideoType) {
		this.relayVideoType = relayVideoType;
	}
	public String getRelayUrl() {
		return relayUrl;
	}
	public void setRelayUrl(String relayUrl) {
		this.relayUrl = relayUrl;
	}
	public int getOperatorId() {
		return operatorId;
	}
	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}
	public TGroupMediaUserVo getUserVo() {
		return userVo;
	}
	public void setUserVo(TGroupMediaUserVo userVo) {
		this.userVo = userVo;
	}
	
	public boolean isUrlAvailable() {
		return isUrlAvailable;
	}
	public void setUrlAvailable(boolean isUrlAvailable) {
		this.isUrlAvailable = isUrlAvailable;
	} 
}
