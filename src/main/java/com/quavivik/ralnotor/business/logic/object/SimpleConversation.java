/*
 * Identifies a conversation by category, subject domain and subject id, each a bare field with a
 * getter and setter that defaults to 0.
 */
package com.quavivik.ralnotor.business.logic.object;

public class SimpleConversation {
    private int category;
    private int subjecuDomain;
    /**
     * Kept as a long here, while AckMessage carries its subject id as an int.
     */
    private long subjectId;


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
