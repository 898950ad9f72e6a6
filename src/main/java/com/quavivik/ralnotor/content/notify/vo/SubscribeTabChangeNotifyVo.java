/*
 * Payload published to request a tab switch; holds only the target tab number.
 */
package com.quavivik.ralnotor.content.notify.vo;

public class SubscribeTabChangeNotifyVo {
	//跳转到哪个tab
	private int assignTab;

	public int getAssignTab() {
		return assignTab;
	}

	public void setAssignTab(int assignTab) {
		this.assignTab = assignTab;
	}
}
