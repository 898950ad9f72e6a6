/*
 * Carries a notice about a group's program: whether it is an update or a delete, the group id, and
 * the ProgramInfoVo involved, as plain fields without Gson annotations.
 */
package com.quavivik.ralnotor.logic.object;

import com.quavivik.ralnotor.module.tgroup.program.object.ProgramInfoVo;

public class TGroupProgramNotify {

    /**
     * 通知类型
     */
    private NotifyType notifyType;

    /**
     * 群组id
     */
    private int groupId;

    /**
     * 课程信息
     */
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
     * Has two constants only; notifyType stays null until setNotifyType is called.
     */
    public enum NotifyType {
        UPDATE, // 更新课程
        DELETE; // 删除课程
    }
}
