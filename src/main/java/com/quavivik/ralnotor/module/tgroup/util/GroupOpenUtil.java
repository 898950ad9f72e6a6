/*
 * Decides how to open a group's live room, and every path ends in LiveActivity.startMyself. If the
 * room kept running in the background ("hung") belongs to the requested group, it is reopened
 * directly. Otherwise any hung room is stopped through GroupLiveService, and the activity is
 * started in replay or normal mode. The shorter overloads fill in false for isReplay and
 * isFromNotify.
 */
package com.quavivik.ralnotor.module.tgroup.util;

import android.content.Context;
import android.content.Intent;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.module.tgroup.ui.LiveActivity;
import com.quavivik.ralnotor.services.GroupLiveService;
import com.quavivik.ralnotor.utils.LogUtils;

public class GroupOpenUtil {

	private static final String TAG = GroupOpenUtil.class.getSimpleName();

	/**
	 * Same as the full overload with isFromNotify set to false.
	 */
	public static void openGroup(Context context, long groupId, String groupName, boolean isReplay) {
		openGroup(context, groupId, groupName, isReplay, false);
	}

	public static void openGroup(Context context, long groupId, String groupName, boolean isReplay,
			boolean isFromNotify) {
		LogUtils.d(TAG, "openGroup");
		// 正在直播的直播间，直接使用直播弹框打开
		if (SystemContext.getInstance().isLiveInHang() && groupId == SystemContext.getInstance().getLiveGroupIdInHang()) {
			// This is the only branch that passes true as the fourth flag. Returning here skips
			// stopping the service, so the hung room is not torn down.
			LiveActivity.startMyself(context, groupId, groupName, true, false, isFromNotify);
			return;
		}

		// 先取消挂起直播
		if (SystemContext.getInstance().isLiveInHang()) {
            // A different group's room is hung, so its service is stopped before the new room is
            // started.
            Intent it = new Intent(SystemContext.getInstance().getContext(), GroupLiveService.class);
            GroupLiveService.stopServiceEntry(SystemContext.getInstance().getContext(), it);
		}

		// 回放
		if (isReplay) {
			// 跳转到回放界面
			LiveActivity.startMyself(context, groupId, groupName, false, true, isFromNotify);
		}
		// 正常跳转到直播弹框界面
		else {
			// Both mode flags are false for a normal live room.
			LiveActivity.startMyself(context, groupId, groupName, false, false, isFromNotify);
		}

	}

	/**
	 * Opens a live room that is neither a replay nor opened from a notification.
	 */
	public static void openGroup(Context context, long groupId, String groupName) {
		openGroup(context, groupId, groupName, false);
	}
}
