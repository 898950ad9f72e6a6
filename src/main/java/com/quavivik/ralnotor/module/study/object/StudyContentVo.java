/*
 * Plain holder for one study message: a major sub-content and a list of further sub-contents, a
 * study type, text content, subject id, message id and timestamp, and a source and a target each
 * given as a domain plus a numeric id. It has no logic of its own; every field is written and read
 * only through its getter and setter, so callers fill it in field by field.
 */
package com.quavivik.ralnotor.module.study.object;

import com.quavivik.ralnotor.vo.MessageVo.DOMAIN;

import java.util.List;

public class StudyContentVo
{
	private StudySubContentVo major;

	private List<StudySubContentVo> sub;

	private int studyType;

	private String studyContent;

	private long subjectId;

	private int msgId;

	private long msgTime;

	/**
	 * Whether the message time is displayed; it is written through setIsShowTime and read through
	 * isShowTime().
	 */
	private boolean isShowTime;

	//消息来自域
	private DOMAIN fromDomain;
	//消息来自ID
	private long fromId;

	/**
	 * Target of the message, given as a domain plus toId, in the same way as fromDomain and
	 * fromId.
	 */
	private DOMAIN toDomain;

	private long toId;

	public StudySubContentVo getMajor()
	{
		return major;
	}

	public void setMajor(StudySubContentVo major)
	{
		this.major = major;
	}

	public List<StudySubContentVo> getSub()
	{
		return sub;
	}

	public void setSub(List<StudySubContentVo> sub)
	{
		this.sub = sub;
	}

	public int getStudyType()
	{
		return studyType;
	}

	public void setStudyType(int studyType)
	{
		this.studyType = studyType;
	}

	public String getStudyContent()
	{
		return studyContent;
	}

	public void setStudyContent(String studyContent)
	{
		this.studyContent = studyContent;
	}

	public long getSubjectId()
	{
		return subjectId;
	}

	public void setSubjectId(long subjectId)
	{
		this.subjectId = subjectId;
	}

	public int getMsgId()
	{
		return msgId;
	}

	public void setMsgId(int msgId)
	{
		this.msgId = msgId;
	}

	public long getMsgTime()
	{
		return msgTime;
	}

	public void setMsgTime(long msgTime)
	{
		this.msgTime = msgTime;
	}

	public boolean isShowTime()
	{
		return isShowTime;
	}

	public void setIsShowTime(boolean isShowTime)
	{
		this.isShowTime =isShowTime;
	}

	public DOMAIN getToDomain() {
		return toDomain;
	}

	public void setToDomain(DOMAIN toDomain) {
		this.toDomain = toDomain;
	}

	public DOMAIN getFromDomain() {
		return fromDomain;
	}

	public void setFromDomain(DOMAIN fromDomain) {
		this.fromDomain = fromDomain;
	}

	public long getToId() {
		return toId;
	}

	public void setToId(long toId) {
		this.toId = toId;
	}

	public long getFromId() {
		return fromId;
	}

	public void setFromId(long fromId) {
		this.fromId = fromId;
	}
}
