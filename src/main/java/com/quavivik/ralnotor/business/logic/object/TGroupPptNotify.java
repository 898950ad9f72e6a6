/*
 * Mutable notification carrying one PPT demonstration event for a group: notifyType names the
 * event, and the other fields carry its data, such as the page, the demonstration info and an
 * animation message. Each field is filled through its setter and otherwise stays at 0 or null.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.quavivik.ralnotor.business.tgroup.ppt.object.DemonstrateVo;
import com.quavivik.ralnotor.business.tgroup.ppt.object.H5PPTAnimMsgVo;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupPptNotify {
    private NotifyType notifyType;
    private int groupId;
    /**
     * Left at 0 unless setPage is called.
     */
    private int page;
    private DemonstrateVo demonstrateInfo;
    /**
     * Null until setAnimMsgVo is called; the getter returns the stored reference as is.
     */
    private H5PPTAnimMsgVo mAnimMsgVo;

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

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public DemonstrateVo getDemonstrateInfo() {
		return demonstrateInfo;
	}

	public void setDemonstrateInfo(DemonstrateVo demonstrateInfo) {
		this.demonstrateInfo = demonstrateInfo;
	}

	public H5PPTAnimMsgVo getAnimMsgVo() {
		return mAnimMsgVo;
	}

	public void setAnimMsgVo(H5PPTAnimMsgVo animMsgVo) {
		mAnimMsgVo = animMsgVo;
	}

	public enum NotifyType {
        RESPONSE,/*上位机请求演示指令答复 */
        START,/*开始演示*/
        PAUSE,/*暂停演示*/
        RESUME,/*恢复演示*/
        STOP,/*结束演示*/
        TURN_PAGE,/*PPT换页*/
        ANIM_MSG/*PPT 动效发生变化*/
    }
}
