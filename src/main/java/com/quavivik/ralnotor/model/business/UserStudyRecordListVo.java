/*
 * Wraps one page of study records, which Gson fills from the items array, with nextPage flagging
 * whether another page follows.
 */
package com.quavivik.ralnotor.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserStudyRecordListVo {

	@SerializedName("items")
	private List<StudyRecordVo> userStudyRecordVoList;
	/**
	 * Left false when the payload omits the key, which reads as no further page.
	 */
	@SerializedName("nextPage")
	private boolean nextPage;
	
	public List<StudyRecordVo> getUserStudyRecordVoList() {
		return userStudyRecordVoList;
	}
	public void setUserStudyRecordVoList(List<StudyRecordVo> userStudyRecordVoList) {
		this.userStudyRecordVoList = userStudyRecordVoList;
	}
	public boolean isNextPage() {
		return nextPage;
	}
	public void setNextPage(boolean nextPage) {
		this.nextPage = nextPage;
	}
}
