/*
 * Share response envelope holding a result code, a time string, a message and a data list of share
 * results. The serialized names map the wire keys onto the private fields, and plain getters and
 * setters expose them; the getter for mCode is getCode.
 */
package com.quavivik.ralnotor.module.share;

import java.io.Serializable;
import java.util.List;

import o.SerializedName;

public class ShareResData  implements Serializable{

	private static final long serialVersionUID = 922575033628395096L;
	@SerializedName(value = "code")
	private int mCode;
	@SerializedName(value = "time")
	private String time;
	@SerializedName(value = "message")
	private String message;
	/**
	 * The response's data key carries the list of share results, not a nested object.
	 */
	@SerializedName(value = "data")
	private List<ShareResVO> shareList;

	public List<ShareResVO> getShareList() {
		return shareList;
	}

	public void setShareList(List<ShareResVO> shareList) {
		this.shareList = shareList;
	}

	public int getCode() {
		return mCode;
	}

	public void setCode(int code) {
		this.mCode = code;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
