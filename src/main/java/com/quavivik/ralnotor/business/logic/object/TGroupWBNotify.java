/*
 * Mutable notification of a whiteboard event in a group. notifyType names the event, and the
 * remaining fields carry its data: a single wbId, a wbIds array, the id to add after, the id to
 * turn to and a whiteboard element. Unset ints stay 0 and unset references stay null.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.quavivik.ralnotor.business.tgroup.whiteboard.object.WBElementVo;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupWBNotify {
    private NotifyType notifyType;
    private int groupId;
    private int wbId;
    /**
     * Null until setWbIds; the array reference is stored and returned as is, so changes to it show
     * on both sides.
     */
    private int[] wbIds;
    private int addAfterWbId;
    private int turnToWBId;
    private WBElementVo mWBElementVo;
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
		return mWBElementVo;
	}
	public void setWBElementVo(WBElementVo mWBElementVo) {
		this.mWBElementVo = mWBElementVo;
	}
	/**
	 * Shares its first five names with the PPT notify type, but the two enums are separate types
	 * and their values cannot be mixed.
	 */
	public enum NotifyType {
        RESPONSE,/*上位机请求演示指令答复 */
        START,/*开始演示*/
        PAUSE,/*暂停演示*/
        RESUME,/*恢复演示*/
        STOP,/*结束演示*/ 
        TURN_PAGE,/*白板换页*/ 
        ADD_PAGE,/*增加白板页*/ 
        DEL_PAGE,/*删除白板页*/
        ADD_ELEMENT,/*增加白板元素*/
        DEL_ELEMENT,/*删除白板元素*/
        CLEAR_ELEMENT,/*清空白板元素*/
        UPDATE_LASER/*更新激光笔*/
    }
}
