/*
 * Carries one whiteboard "element added" notification: operation id, whiteboard id, element id and
 * the element's data as a JSON string, exposed through plain getters and setters.
 */
package com.quavivik.ralnotor.module.tgroup.whiteboard.object;

public class WBAddElementNotifyVo {
	private int mOperateId;
	private int mWbId;
	private int mElementId;
	private String mDataJson;

	public int getOperateId() {
		return mOperateId;
	}

	public void setOperateId(int mOperateId) {
		this.mOperateId = mOperateId;
	}

	public int getWbId() {
		return mWbId;
	}

	public void setWbId(int mWbId) {
		this.mWbId = mWbId;
	}

	public int getElementId() {
		return mElementId;
	}

	public void setElementId(int mElementId) {
		this.mElementId = mElementId;
	}

	public String getDataJson() {
		return mDataJson;
	}

	public void setDataJson(String mData) {
		this.mDataJson = mData;
	}

}
