/*
 * Carries a whiteboard notice for a group: a NotifyType chosen from twelve kinds, the whiteboard
 * ids it concerns, and an optional WBElementVo. Each setter writes one field only, so fields
 * unrelated to the kind keep their defaults (0 or null) or their earlier values.
 */
package com.quavivik.ralnotor.logic.object;

import com.quavivik.ralnotor.module.tgroup.whiteboard.object.WBElementVo;

public class TGroupWBNotify {

    /**
     * 通知类型
     */
    private NotifyType notifyType;

    /**
     * 群组编号
     */
    private int groupId;

    /**
     * 白板id
     */
    private int wbId;

    /**
     * 白板id列表
     */
    private int[] wbIds;

    /**
     * 在该白板之后新增白板
     */
    private int addAfterWbId;

    /**
     * 要跳转的白板id
     */
    private int turnToWBId;

    private WBElementVo wbElementVo;

    /**
     * Twelve kinds cover responses, session start, pause, resume and stop, page turn, add and
     * delete, element add, delete and clear, and laser updates. The trailing comma after the last
     * constant is legal.
     */
    public enum NotifyType {
        RESPONSE,
        START,
        PAUSE,
        RESUME,
        STOP,
        TURN_PAGE,
        ADD_PAGE,
        DEL_PAGE,
        ADD_ELEMENT,
        DEL_ELEMENT,
        CLEAR_ELEMENT,
        UPDATE_LASER,
    }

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

    public int getWbId() {
        return wbId;
    }

    public void setWbId(int wbId) {
        this.wbId = wbId;
    }

    /**
     * Keeps the caller's array, not a copy, so later writes into that array show through getWbIds.
     */
    public void setWbIds(int[] wbIds) {
        this.wbIds = wbIds;
    }

    public int getAddAfterWbId() {
        return addAfterWbId;
    }

    public void setAddAfterWbId(int addAfterWbId) {
        this.addAfterWbId = addAfterWbId;
    }

    public int getTurnToWBId() {
        return turnToWBId;
    }

    public void setTurnToWBId(int turnToWBId) {
        this.turnToWBId = turnToWBId;
    }

    public int[] getWbIds() {
        return wbIds;
    }

    public WBElementVo getWBElementVo() {
        return wbElementVo;
    }

    public void setWBElementVo(WBElementVo wbElementVo) {
        this.wbElementVo = wbElementVo;
    }
}
