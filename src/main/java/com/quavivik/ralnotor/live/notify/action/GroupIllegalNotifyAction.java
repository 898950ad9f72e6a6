/*
 * Turns an illegal-group notification into either a system notification or an in-app dialog.
 * enable and disable register and unregister this action with the group UI notify proxy.
 * handleNotify picks the message text from whether the user is in the affected group and from
 * their identity there, then picks the channel from whether the app is in the background. The
 * out-of-group dialog offers a button that opens the group, through the router when the group is
 * ready and through a groupchat scheme link otherwise.
 */
package com.quavivik.ralnotor.live.notify.action;

import android.content.Context;

import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.AlertDialogNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.DialogNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.SingleDialogNotifyInfo;
import com.quavivik.ralnotor.business.tgroup.object.IllegalNotificationVo;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.notify.BaseNotifyAction;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;

import java.util.HashMap;
import java.util.Map;

public class GroupIllegalNotifyAction extends BaseNotifyAction<IllegalNotificationVo> {

	public GroupIllegalNotifyAction(Context context) {
		super(context);
	}

	@Override
	public void enable() {
		ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerIllegalNotificationNotify(this);
	}

	@Override
	public void disable() {
		ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterIllegalNotificationNotify(this);
	}

	@Override
	public void handleNotify(final IllegalNotificationVo result) {
		if (!check()) {
			LogUtils.w(TAG, "GroupIllegalNotifyAction 未通过check。");
			return;
		}
		// Self info may be null; userInfo then stays null and the identity-based overrides below
		// are skipped.
		GroupSelfInfo selfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(result.getGroupId());
		UserInfo userInfo = null;
		if (selfInfo != null) {
			userInfo = selfInfo.getUser();
		}
		boolean isIn = false; 
		String content = null;
		// Being in the group requires both that a group is open and that it is the one named in
		// the notification; being in a different group takes the else branch.
		if (GroupStatusManager.getInstance().isInGroup() 
				&& result.getGroupId() == GroupStatusManager.getInstance().getCurrentGroup()) {
			isIn = true;
			content = String.format(context.getString(R.string.live_illegal_notification_member_in), 
					result.getReason(context.getResources().getConfiguration().locale), result.getLimitTime());
			// Identity 1, 2 or 4 swaps in the manager_in text; any other identity, or no user
			// info, keeps the member_in text.
			if (userInfo != null 
					&& (userInfo.getIdentity() == 2 || userInfo.getIdentity() == 1 || userInfo.getIdentity() == 4)) {
				content = String.format(context.getString(R.string.live_illegal_notification_manager_in), 
						result.getReason(context.getResources().getConfiguration().locale), result.getLimitTime());
			}
		} else {
			isIn = false;
			content = String.format(context.getString(R.string.live_illegal_notification_out), 
					result.getReason(context.getResources().getConfiguration().locale), result.getLimitTime());
			// Identity 0 outside the group switches to the member_in text, the same text an
			// ordinary member sees inside it.
			if (userInfo != null && userInfo.getIdentity() == 0) {
				content = String.format(context.getString(R.string.live_illegal_notification_member_in), 
						result.getReason(context.getResources().getConfiguration().locale), result.getLimitTime());
			}
		}
		// In the background the message goes out as a system notification and the dialog path is
		// skipped; the long group ID is narrowed to int for that call.
		if (Foreground.get(context).isBackground()) {
			LogicContext.getInstance().getNotificationProcessor()
				.showIllegalNotification(context, (int)result.getGroupId(), content);
			return;
		}
		if (isIn) {
			SingleDialogNotifyInfo info = new SingleDialogNotifyInfo(content, 
					context.getString(R.string.live_illegal_notification_done));
			ProxyFactory.getInstance().getUINotifyProxy().notifySingleDialog(info);
		} else {
			AlertDialogNotifyInfo info = new AlertDialogNotifyInfo(
					content, 
					context.getString(R.string.live_go_group), 
					context.getString(R.string.live_action_cancel), 
					new DialogNotifyInfo.OnDialogCallBack() {
						
						@Override
						public void onPositiveAction() {
							// A ready group is opened by the router's prepare screen, and nothing
							// happens if that service is absent. Otherwise a groupchat scheme is
							// generated with id set to the group ID, so group 42 yields a link
							// carrying id=42, and that link is processed.
							if (GroupServiceImpl.INSTANCE.isGroupReady(result.getGroupId())) {
								CCLiveRouter service = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
								if (service != null) {
									service.gotoGroupOpenPrepareActivity(context, result.getGroupId());
								}
							} else {
								Map<String, String> parameters = new HashMap<String, String>();
								parameters.put("id", String.valueOf(result.getGroupId()));
								String s = CCSchemeSDK.getInstance().generateScheme("groupchat", parameters);
								CCSchemeSDK.getInstance().processLink(context, s, false);
							}
						}
					});
			ProxyFactory.getInstance().getUINotifyProxy().notifyAlertDialog(info);
		}
	}

}
