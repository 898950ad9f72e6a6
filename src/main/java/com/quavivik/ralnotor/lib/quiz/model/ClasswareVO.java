/*
 * Holds one piece of courseware: its url, its id, its index and the id of its class. The setters
 * store each value as given, with no checks.
 */
package com.quavivik.ralnotor.lib.quiz.model;

/**
 * 保存课件相关信息
 */
public class ClasswareVO {
	// url
	private String classwareUrl;
	private String classwareId;
	private int classwareIndex;
	private String classId;

	public String getClasswareUrl() {
		return classwareUrl;
	}

	public void setClasswareUrl(String url) {
		classwareUrl = url;
	}

	public String getClasswareId() {
		return classwareId;
	}

	public void setClasswareId(String classwareId) {
		this.classwareId = classwareId;
	}

	public int getClasswareIndex() {
		return classwareIndex;
	}

	public void setClasswareIndex(int classwareIndex) {
		this.classwareIndex = classwareIndex;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

}
