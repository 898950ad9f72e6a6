/*
 * Adapts the business layer's notification interface onto a CCLiveNotificationShell: each
 * overridden method passes its arguments unchanged to the shell method of the same name. The shell
 * is fixed at construction, so a processor built with null turns every call into a silent no-op
 * instead of throwing.
 */
package com.quavivik.ralnotor.live.engine.processor;

import android.content.Context;

import com.quavivik.ralnotor.business.OnNotificationProcessor;
import com.quavivik.ralnotor.business.content.vo.ProgrammeStartNtfVo;
import com.quavivik.ralnotor.business.person.object.CallFollowerNtfVo;
import com.quavivik.ralnotor.business.person.object.ProgramNtfVo;
import com.quavivik.ralnotor.live.engine.shell.CCLiveNotificationShell;
import com.quavivik.ralnotor.model.business.MessageVo;

public class CCLNotificationProcessor implements OnNotificationProcessor {
	
	/**
	 * Set once by the constructor and never reassigned here; null is allowed and is checked on
	 * each call.
	 */
	private CCLiveNotificationShell notificationShell ;

	public CCLNotificationProcessor(CCLiveNotificationShell notificationShell) {
		this.notificationShell = notificationShell ;
	}

	@Override
	public void cancelNotification(int notifyId) {
		if (notificationShell != null) {
			notificationShell.cancelNotification(notifyId) ;
		}
	}

	@Override
	public void showCallFollowNotification(CallFollowerNtfVo vo) {
		if (notificationShell != null) {
			notificationShell.showCallFollowNotification(vo) ;
		}
	}

	@Override
	public void showProgrammeStartNotification(ProgrammeStartNtfVo vo) {
		if (notificationShell != null) {
			notificationShell.showProgrammeStartNotification(vo) ;
		}
	}

	@Override
	public void showProgramStartNotification(ProgramNtfVo vo) {
		if (notificationShell != null) {
			notificationShell.showProgramStartNotification(vo) ;
		}
	}

	@Override
	public void showNotification(MessageVo vo) {
		if (notificationShell != null) {
			notificationShell.showNotification(vo) ;
		}
	}

	/**
	 * The int goes to the shell's two-argument showNotification, whose second parameter the shell
	 * names notificationId.
	 */
	@Override
	public void showNotification(MessageVo vo, int flags) {
		if (notificationShell != null) {
			notificationShell.showNotification(vo, flags) ;
		}
	}

	/**
	 * micIndex reaches the shell parameter named micUpError with no conversion in between.
	 */
	@Override
	public void showMicUpNotification(Context context, int micIndex) {
		if (notificationShell != null) {
			notificationShell.showMicUpNotification(context, micIndex) ;
		}
	}

	@Override
	public void showKickOffNotification(Context context) {
		if (notificationShell != null) {
			notificationShell.showKickOffNotification(context) ;
		}
	}
	
	/**
	 * GroupIllegalNotifyAction calls this with a group ID narrowed to int and the message text it
	 * has already formatted.
	 */
	@Override
	public void showIllegalNotification(Context context, int groupId, String reason) {
		if (notificationShell != null) {
			notificationShell.showIllegalNotification(context, groupId, reason) ;
		}
	}

}
