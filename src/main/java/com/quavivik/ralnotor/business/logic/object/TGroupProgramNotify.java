/*
 * Mutable notification that a program in a group was updated or deleted: notifyType picks between
 * the two, groupId names the group and programInfoVo carries the program data.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.content.ProgramInfoVo;

@DoNotStrip
public class TGroupProgramNotify {
    private NotifyType notifyType;
    private int groupId;

    private ProgramInfoVo programInfoVo;

    public NotifyType getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(NotifyType notifyType) {
		this.notifyType = notifyType;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public ProgramInfoVo getProgramInfoVo() {
		return programInfoVo;
	}

	public void setProgramInfoVo(ProgramInfoVo programInfoVo) {
		this.programInfoVo = programInfoVo;
	}

	/**
	 * Only these two kinds exist; a notify whose type was never set reads as null.
	 */
	public enum NotifyType {
        UPDATE,
        DELETE

    }
}
