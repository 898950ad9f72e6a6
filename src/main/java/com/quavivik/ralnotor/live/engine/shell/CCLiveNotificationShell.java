/*
 * Declares the notification operations an implementation performs for the live engine. These are
 * show calls for call-follow, programme start, chat messages, mic-up, kick-off, kick-out and
 * illegal-group alerts, plus two cancel calls. CCLNotificationProcessor wraps an implementation
 * and forwards calls to it.
 */
package com.quavivik.ralnotor.live.engine.shell;

import android.content.Context;

import com.quavivik.ralnotor.business.content.vo.ProgrammeStartNtfVo;
import com.quavivik.ralnotor.business.person.object.CallFollowerNtfVo;
import com.quavivik.ralnotor.business.person.object.ProgramNtfVo;
import com.quavivik.ralnotor.model.business.MessageVo;

public interface CCLiveNotificationShell {
	
	/**
	 * Interface fields are implicitly public static final, so every implementer and caller sees
	 * the same two codes.
	 */
	int NOTIFICATION_KICKOFF_CODE = 87645;
	int NOTIFICATION_KICKOUT_CODE = 87646;

	void cancelNotification(int notifyID);

	void showMicUpNotification(Context context, int micUpError) ;
	
	void showKickOffNotification(Context context);

	void showKickOutNotification(Context context, String appName);
	
	void showIllegalNotification(Context context, int groupId, String reason);

	void showCallFollowNotification(CallFollowerNtfVo vo);
	
	void showProgrammeStartNotification(ProgrammeStartNtfVo notify);

	void showProgramStartNotification(ProgramNtfVo vo);

	void showNotification(MessageVo notificationVo);

	void showNotification(MessageVo notificationVo, int notificationId);

	void cancelChatNotification();
	
}
