/*
 * Holds three identifiers for a conversation, a category, a subject id and a subject domain,
 * stored as plain fields with no checks.
 */
package com.quavivik.ralnotor.logic.object;

public class SimpleConversation {

    /**
     * 业务
     */
    private int category;
    /**
     * 订阅号
     */
    private long subjectId;
    /**
     * 订阅号业务类型
     */
    private int subjecuDomain;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getSubjecuDomain() {
        return subjecuDomain;
    }

    public void setSubjecuDomain(int subjecuDomain) {
        this.subjecuDomain = subjecuDomain;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }
}
