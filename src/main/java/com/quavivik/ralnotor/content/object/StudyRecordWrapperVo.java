/*
 * Pairs a StudyRecordVo with a time-line string as one object; both fields stay null until their
 * setters run, and nothing checks the values passed in.
 */
package com.quavivik.ralnotor.content.object;

import com.quavivik.ralnotor.model.business.StudyRecordVo;

public class StudyRecordWrapperVo{

	private StudyRecordVo mStudyRecordVo;
	private String mTimeLine;

	public String getTimeLine() {
		return mTimeLine;
	}

	public void setTimeLine(String timeLine) {
		this.mTimeLine = timeLine;
	}

	public StudyRecordVo getStudyRecordVo() {
		return mStudyRecordVo;
	}

	public void setStudyRecordVo(StudyRecordVo studyRecordVo) {
		this.mStudyRecordVo = studyRecordVo;
	}
}
