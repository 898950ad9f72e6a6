/*
 * Mutable notification for a video push event. notifyType tells whether pushing started or
 * stopped, or whether the call was reset. operator and userVo hold two media users, and
 * videoListVo carries the video list. Every field is null until its setter runs.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoListVo;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupVideoNotify {
    private NotifyType notifyType;
    /**
     * Same type as userVo but a separate field, so the two must be set through their own setters
     * and not swapped.
     */
    private TGroupMediaUserVo operator;
    private TGroupVideoListVo videoListVo;
    private TGroupMediaUserVo userVo;

    public NotifyType getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(NotifyType notifyType) {
		this.notifyType = notifyType;
	}

	public TGroupMediaUserVo getOperator() {
		return operator;
	}

	public void setOperator(TGroupMediaUserVo operator) {
		this.operator = operator;
	}

	public TGroupVideoListVo getVideoListVo() {
		return videoListVo;
	}

	public void setVideoListVo(TGroupVideoListVo videoListVo) {
		this.videoListVo = videoListVo;
	}

	public TGroupMediaUserVo getUserVo() {
		return userVo;
	}

	public void setUserVo(TGroupMediaUserVo userVo) {
		this.userVo = userVo;
	}

	public enum NotifyType {
        VIDEO_ON,/*开启推流*/
        VIDEO_OFF,/*停止推流*/
        VIDEO_RESET/*重置通话*/
    }
}
