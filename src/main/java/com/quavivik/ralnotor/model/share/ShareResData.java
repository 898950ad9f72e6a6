/*
 * Gson maps a server reply about sharing onto this class: an integer code, a time string, a
 * message and a list of ShareResVO entries. Each value is reached through a plain getter and
 * setter.
 */
package com.quavivik.ralnotor.model.share;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.List;

@DoNotStrip
public class ShareResData implements Serializable {
	private static final long serialVersionUID = 922575033628395096L;

	@SerializedName("code")
	private int mCode;

	@SerializedName("time")
    private String time;

	@SerializedName("message")
    private String message;

	/**
	 * The JSON key is "data" while the field is shareList, so renaming the field is harmless but
	 * editing the annotation breaks parsing.
	 */
	@SerializedName("data")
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
