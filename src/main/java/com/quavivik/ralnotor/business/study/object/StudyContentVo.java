/*
 * Holds one study message: a major sub-content entry, a list of further entries, the study type
 * and text, and the message id, time, and sender and receiver ids and domains. Plain getters and
 * setters with no checks; each field keeps its Java default (null, 0 or false) until it is set.
 */
package com.quavivik.ralnotor.business.study.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.MessageVo;

import java.util.List;

@DoNotStrip
public class StudyContentVo {

    /**
     * Main sub-content entry, kept apart from the sub list and null until setMajor is called.
     */
    private StudySubContentVo major;
    private int             studyType;
    private String          studyContent;
    private long            subjectId;
    /**
     * An int, while subjectId, toId and fromId are long, so it tops out at 2^31-1.
     */
    private int             msgId;
    private long            msgTime;
    private boolean         isShowTime;
    /**
     * Receiving and sending domains, paired with toId and fromId below.
     */
    private MessageVo.DOMAIN toDomain;
    private MessageVo.DOMAIN fromDomain;
    private long            toId;
    private long            fromId;

    /**
     * Stored by reference as the setter receives it, so changes the caller makes to that list
     * later show through here; null until setSub is called.
     */
    private List<StudySubContentVo> sub;

    public StudySubContentVo getMajor() {
        return major;
    }

    public void setMajor(StudySubContentVo major) {
        this.major = major;
    }

    public List<StudySubContentVo> getSub() {
        return sub;
    }

    public void setSub(List<StudySubContentVo> sub) {
        this.sub = sub;
    }

    public int getStudyType() {
        return studyType;
    }

    public void setStudyType(int studyType) {
        this.studyType = studyType;
    }

    public String getStudyContent() {
        return studyContent;
    }

    public void setStudyContent(String studyContent) {
        this.studyContent = studyContent;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setIsShowTime(boolean isShowTime) {
        this.isShowTime = isShowTime;
    }

    public MessageVo.DOMAIN getToDomain() {
        return toDomain;
    }

    public void setToDomain(MessageVo.DOMAIN toDomain) {
        this.toDomain = toDomain;
    }

    public MessageVo.DOMAIN getFromDomain() {
        return fromDomain;
    }

    public void setFromDomain(MessageVo.DOMAIN fromDomain) {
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
