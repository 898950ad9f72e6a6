/*
 * Holds an acknowledgement as a subject id paired with a server message id, filled through either
 * constructor or the setters; both ids default to 0 on the no-argument path.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class AckMessage {
    private int serverMsgId;
    private int subjectId;

    /**
     * Arguments come subject id first, then server message id, which is the reverse of the field
     * order, so swapped arguments silently mislabel the two ids.
     */
    public AckMessage(int subjectId, int serverMsgId) {
        this.serverMsgId = serverMsgId;
        this.subjectId = subjectId;
    }

    public AckMessage() {
    }

    public int getServerMsgId() {
        return serverMsgId;
    }

    public void setServerMsgId(int serverMsgId) {
        this.serverMsgId = serverMsgId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
}
