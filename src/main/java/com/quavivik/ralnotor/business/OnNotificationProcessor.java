package com.quavivik.ralnotor.business;

import android.content.Context;

import com.quavivik.ralnotor.business.content.vo.ProgrammeStartNtfVo;
import com.quavivik.ralnotor.business.person.object.CallFollowerNtfVo;
import com.quavivik.ralnotor.business.person.object.ProgramNtfVo;
import com.quavivik.ralnotor.model.business.MessageVo;

/**
 * Shows the notifications that the logic layer raises; the host app sets it on
 * {@link LogicContext}.
 */
public interface OnNotificationProcessor {

    void cancelNotification(int notifyId);

    void showCallFollowNotification(CallFollowerNtfVo vo);

    void showProgrammeStartNotification(ProgrammeStartNtfVo vo);

    void showProgramStartNotification(ProgramNtfVo vo);

    void showNotification(MessageVo vo);

    void showNotification(MessageVo vo, int flags);

    void showMicUpNotification(Context context, int micIndex);

    void showKickOffNotification(Context context);

    void showIllegalNotification(Context context, int groupId, String reason);
}
