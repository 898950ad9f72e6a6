/*
 * Routes incoming group-command protobuf messages to handler objects, choosing the handler by the
 * sudCmd code alone. Each recognised case casts t to TGroupCommandBase, checks that it carries the
 * one extension expected for that code, unwraps the extension and hands it, usually together with
 * message.getGroupId(), to a proxy obtained through ProxyFactory.getInstance(): the group, PPT,
 * whiteboard, flower, mic-and-hand-up or quiz proxy. The media and video cases instead turn the
 * extension's JSON text into MediaInfo or TGroupMediaUserVo objects and pass them, with a fixed
 * integer code, to the UI video notify proxy. One shared object comes from getInstance, and the
 * class keeps no other state, so calls need no set order.
 */
package com.quavivik.ralnotor.logic.impl;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavivik.ralnotor.logic.NotificationMessageProxy;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.MediaInfo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupUserVo;
import com.quavivik.ralnotor.utils.LogUtils;

import com.google.protobuf.MessageLite;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the onNotify callback of NotificationMessageProxy; the static instance is the only
 * field, so one object serves every caller and a call never depends on an earlier one.
 */
public class NotificationMessageProxyImplForTGroup implements NotificationMessageProxy {

	/**
	 * Null until the first getInstance call builds the object; every later call returns that same
	 * object.
	 */
	private static NotificationMessageProxyImplForTGroup instance = null;

	/**
	 * Double-checked creation: the unlocked test skips the lock once the object exists, and the
	 * second test inside the lock stops two threads that both saw null from each building an
	 * object.
	 */
	public static NotificationMessageProxyImplForTGroup getInstance() {
		if (instance == null) {
			synchronized (NotificationMessageProxyImplForTGroup.class) {
				if (instance == null) {
					instance = new NotificationMessageProxyImplForTGroup();
				}
				// Returning inside the lock hands back the object that this thread created or
				// found while holding the class lock.
				return instance;
			}
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way code outside this class can get an object.
	 */
	private NotificationMessageProxyImplForTGroup() {
	}

	/**
	 * Only sudCmd picks the branch; cmd appears only in the log text. A sudCmd with no matching
	 * case falls out of the switch, so nothing is dispatched and nothing is logged. In every case
	 * a null t or a missing extension ends in a log line instead of a handler call.
	 */
	@Override
	public <T extends MessageLite> void onNotify(int cmd, int sudCmd, T t) {
		// Shared by all cases and reassigned at the start of each one, so no value carries over
		// from one branch to the next.
		RalteDorTGroupBase.TGroupCommandBase message = null;
		switch (sudCmd) {
		// This case and 4101 pass only the unwrapped extension; nearly every other case also
		// passes the group id of the outer command.
		case 4097:
			// In this case and most others the cast sits outside any try, so a t of another type
			// throws ClassCastException out of onNotify; only the media and video cases catch it.
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			// The null test runs first so hasExtension is never called on null, and getExtension
			// is reached only after hasExtension has confirmed the field is set.
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.groupStatusResponse)) {
				RalteDorTGroupOperationFlow.TGroupGroupStatusResponse response = message
						.getExtension(RalteDorTGroupOperationFlow.groupStatusResponse);
				ProxyFactory.getInstance().getTGroupProxy()
						.responseGroupStatus(response);
			} else {
				// Example: cmd 3 with sudCmd 4097 and no extension yields "cmd = 3,sudCmd =
				// 4097,the response is null", and the group proxy is not called.
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
			
		case 4101:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.mergeRencetGroupResponse)) {
				RalteDorTGroupOperationFlow.TGroupMergeRencetGroupResponse response = message
						.getExtension(RalteDorTGroupOperationFlow.mergeRencetGroupResponse);
				// Goes to the same group proxy as 4097 and likewise sends no group id.
				ProxyFactory.getInstance().getTGroupProxy()
						.responseMergeRecentGroup(response);
			}else{
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;

		// From here on each group-proxy call takes message.getGroupId() first, so the handler
		// learns which group the extension belongs to.
		case 20:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.powerMapResponse)) {
				RalteDorTGroupOperationFlow.TGroupPowerMapResponse response = message
						.getExtension(RalteDorTGroupOperationFlow.powerMapResponse);
				// Passes the group id read from the outer command, not from the extension.
				ProxyFactory.getInstance().getTGroupProxy()
						.responseGroupPowerMap(message.getGroupId(),
								response);

			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}

			break;
		// Reuses the activeInfoResponse extension; the notify form of the same data is handled
		// under 16394.
		case 16393:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.activeInfoResponse)) {
				RalteDorTGroupOperationFlow.TGroupActiveInfoResponse response = message
						.getExtension(RalteDorTGroupOperationFlow.activeInfoResponse);
				ProxyFactory.getInstance().getTGroupProxy()
						.responseGroupActiveInfo(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		// The join cases 8224 to 8228 follow one pattern: each checks its own extension and calls
		// a different group-proxy method with the group id and that extension.
		case 8224:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.requestJoinNotify)) {
				RalteDorTGroupOperationFlow.TGroupRequestJoinNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.requestJoinNotify);
				ProxyFactory.getInstance().getTGroupProxy()
						.notifyGroupReqJoin(message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 8225:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.requestJoinResultNotify)) {
				RalteDorTGroupOperationFlow.TGroupRequestJoinResultNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.requestJoinResultNotify);
				// Sent to the user-side handler; the manager-side variant is handled under 8226
				// with a separate extension type.
				ProxyFactory.getInstance().getTGroupProxy()
						.notifyGroupReqJoinResultToUser(
								message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 8226:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.requestJoinResultNotifyManager)) {
				RalteDorTGroupOperationFlow.TGroupRequestJoinResultNotifyManager response = message
						.getExtension(RalteDorTGroupOperationFlow.requestJoinResultNotifyManager);
				// The manager-side counterpart of 8225, chosen by a separate sudCmd and extension.
				ProxyFactory.getInstance().getTGroupProxy()
						.notifyGroupReqJoinResultToMananger(
								message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 8227:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.inviteNotify)) {
				RalteDorTGroupOperationFlow.TGroupInviteNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.inviteNotify);
				ProxyFactory.getInstance().getTGroupProxy()
						.notifyInvite(message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 8228:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.inviteResultNotify)) {
				RalteDorTGroupOperationFlow.TGroupInviteResultNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.inviteResultNotify);
				ProxyFactory.getInstance().getTGroupProxy()
						.notifyInviteResult(message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		// The join notice under 8240 and the leave notice under 8241 go to two separate
		// group-proxy methods.
		case 8240:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.userJoinNotify)) {
				RalteDorTGroupOperationFlow.TGroupUserJoinNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.userJoinNotify);
				ProxyFactory.getInstance().getTGroupProxy()
						.notifyUserJoined(message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 8241:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.userLeaveNotify)) {
				RalteDorTGroupOperationFlow.TGroupUserLeaveNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.userLeaveNotify);
				ProxyFactory.getInstance().getTGroupProxy()
						.notifyUserLeaved(message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
			// Same check-then-dispatch pattern as the other group cases, routed to
			// notifyGroupUserActiveSwitch.
			case 16397:
				message = (RalteDorTGroupBase.TGroupCommandBase) t;
				if (message != null
						&& message
								.hasExtension(RalteDorTGroupOperationFlow.userActiveSwitchNotify)) {
					RalteDorTGroupOperationFlow.TGroupUserActiveSwitchNotify response = message
							.getExtension(RalteDorTGroupOperationFlow.userActiveSwitchNotify);
					ProxyFactory.getInstance().getTGroupProxy()
							.notifyGroupUserActiveSwitch(message.getGroupId(), response);
				} else {
					LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
							+ ",the response is null");
				}
				break;
		// Passes the dismissal extension on with the group id; this method does nothing more with
		// the group.
		case 8450:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.dismissedNotify)) {
				RalteDorTGroupOperationFlow.TGroupDismissedNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.dismissedNotify);
				ProxyFactory.getInstance().getTGroupProxy()
						.notifyGroupDismissed(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		// Hands the identity-change extension to the group proxy unchanged; any use of its
		// contents happens in the proxy.
		case 12290:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.modifyUserIdentityNotify)) {
				RalteDorTGroupOperationFlow.TGroupModifyUserIdentityNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.modifyUserIdentityNotify);
				ProxyFactory.getInstance().getTGroupProxy()
						.notifyUserIdentityModify(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}

			break;
		// The base-info (16388), nickname (16391) and active-info (16394) notices each have their
		// own extension and group-proxy method.
		case 16388:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.modifyBaseInfoNotify)) {
				RalteDorTGroupOperationFlow.TGroupModifyBaseInfoNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.modifyBaseInfoNotify);
				ProxyFactory.getInstance().getTGroupProxy()
						.notifyGroupModifyBaseInfo(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 16391:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.modifyGnickNotify)) {
				RalteDorTGroupOperationFlow.TGroupModifyGnickNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.modifyGnickNotify);
				ProxyFactory.getInstance().getTGroupProxy()
						.notifyGroupModifyGnick(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 16394:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.activeInfoNotify)) {
				RalteDorTGroupOperationFlow.TGroupActiveInfoNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.activeInfoNotify);
				ProxyFactory.getInstance().getTGroupProxy()
						.notifyGroupActiveInfo(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}

			break;
		// Start under 16645 and stop under 16648 are separate cases with separate extension types
		// and handler methods.
		case 16645:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.startLiveNotify)) {
				RalteDorTGroupOperationFlow.TGroupStartLiveNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.startLiveNotify);
				ProxyFactory.getInstance().getTGroupProxy()
						.notifyGroupStartLive(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 16648:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.stopLiveNotify)) {
				RalteDorTGroupOperationFlow.TGroupStopLiveNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.stopLiveNotify);
				ProxyFactory.getInstance().getTGroupProxy()
						.notifyGroupStopLive(message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		// Notify form of the power map; the response form is handled under 20, and both carry the
		// group id.
		case 28:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.powerMapNotify)) {
				RalteDorTGroupOperationFlow.TGroupPowerMapNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.powerMapNotify);
				ProxyFactory.getInstance().getTGroupProxy()
						.notifyGroupPowerMap(message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		// Forwards the stop-activity extension to notifyStopUserActivity with the group id.
		case 12544:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.stopUserActivityNotify)) {
				RalteDorTGroupOperationFlow.TGroupStopUserActivityNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.stopUserActivityNotify);
				ProxyFactory.getInstance().getTGroupProxy()
						.notifyStopUserActivity(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		// Users-change notice (8195) and user-list change notice (14) are separate extensions with
		// separate handlers.
		case 8195:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.usersChangeNotify)) {
				RalteDorTGroupOperationFlow.TGroupUsersChangeNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.usersChangeNotify);
				ProxyFactory.getInstance().getTGroupProxy()
						.notifyUsersChange(message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;

		case 14:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupOperationFlow.userListResChangeNotify)) {
				RalteDorTGroupOperationFlow.TGroupUserListResChangeNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.userListResChangeNotify);
				ProxyFactory.getInstance().getTGroupProxy().notifyUserListChange(message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		// The cardListNotify extension is passed to recentlyRecordNotify on the group proxy, so
		// the extension name and the handler name differ here.
		case 34313:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message.hasExtension(RalteDorTGroupOperationFlow.cardListNotify)) {
				RalteDorTGroupOperationFlow.TGroupCardListNotify response = message
						.getExtension(RalteDorTGroupOperationFlow.cardListNotify);
				ProxyFactory.getInstance().getTGroupProxy()
						.recentlyRecordNotify(message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
			
			
			// PPT消息
		case 32772:
			// All PPT cases go to getTGroupPptProxy, not the general group proxy, and each passes
			// the group id with its extension.
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupPPT.pptStartDemonstrateNotify)) {
				RalteDorTGroupPPT.TGroupPptStartDemonstrateNotify response = message
						.getExtension(RalteDorTGroupPPT.pptStartDemonstrateNotify);
				ProxyFactory.getInstance().getTGroupPptProxy()
						.notifyPptStartDemonstrate(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}

			break;
		case 32775:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupPPT.pptStopDemonstrateNotify)) {
				RalteDorTGroupPPT.TGroupPptStopDemonstrateNotify response = message
						.getExtension(RalteDorTGroupPPT.pptStopDemonstrateNotify);
				ProxyFactory.getInstance().getTGroupPptProxy()
						.notifyPptStopDemonstrate(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 32778:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			// Only the extension is passed on; this class keeps no page state.
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupPPT.pptTurnPageNotify)) {
				RalteDorTGroupPPT.TGroupPptTurnPageNotify response = message
						.getExtension(RalteDorTGroupPPT.pptTurnPageNotify);
				ProxyFactory.getInstance().getTGroupPptProxy()
						.notifyTGroupPptTurnPage(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}

			break; 
		// The only PPT case built on a response extension; the other PPT cases read notify
		// extensions.
		case 32780:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupPPT.pptWbElementsResponse)) {
				RalteDorTGroupPPT.TGroupPptWbElementsResponse response = message
						.getExtension(RalteDorTGroupPPT.pptWbElementsResponse);
				ProxyFactory.getInstance().getTGroupPptProxy()
						.responsePptWbElements(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 32783:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			// Add (32783), delete (32786), clear (32789) and laser-pen (32792) element notices
			// each map to one PPT proxy method.
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupPPT.pptWbAddElementNotify)) {
				RalteDorTGroupPPT.TGroupPptWbAddElementNotify response = message
						.getExtension(RalteDorTGroupPPT.pptWbAddElementNotify);
				ProxyFactory.getInstance().getTGroupPptProxy()
						.notifyPptWbAddElement(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 32786:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupPPT.pptWbDelElementNotify)) {
				RalteDorTGroupPPT.TGroupPptWbDelElementNotify response = message
						.getExtension(RalteDorTGroupPPT.pptWbDelElementNotify);
				ProxyFactory.getInstance().getTGroupPptProxy()
						.notifyPptWbDelElement(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 32789:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupPPT.pptWbClearElementsNotify)) {
				RalteDorTGroupPPT.TGroupPptWbClearElementsNotify response = message
						.getExtension(RalteDorTGroupPPT.pptWbClearElementsNotify);
				ProxyFactory.getInstance().getTGroupPptProxy()
						.notifyPptWbClearElement(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 32792:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupPPT.pptWbUseLaserPenNotify)) {
				RalteDorTGroupPPT.TGroupPptWbUseLaserPenNotify response = message
						.getExtension(RalteDorTGroupPPT.pptWbUseLaserPenNotify);
				ProxyFactory.getInstance().getTGroupPptProxy()
						.notifyPptWbUseLaserPen(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
			
			
			// WhiteBoard消息
		case 32836:
			// All whiteboard cases go to getTGroupWhiteBoardProxy with the group id; their pattern
			// mirrors the PPT cases but uses separate extension types and handler methods.
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupWhiteBoard.wbStartDemonstrateNotify)) {
				RalteDorTGroupWhiteBoard.TGroupWbStartDemonstrateNotify response = message
						.getExtension(RalteDorTGroupWhiteBoard.wbStartDemonstrateNotify);
				ProxyFactory.getInstance().getTGroupWhiteBoardProxy()
						.notifyWBStartDemonstrate(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}

			break;
		case 32839:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupWhiteBoard.wbStopDemonstrateNotify)) {
				RalteDorTGroupWhiteBoard.TGroupWbStopDemonstrateNotify response = message
						.getExtension(RalteDorTGroupWhiteBoard.wbStopDemonstrateNotify);
				ProxyFactory.getInstance().getTGroupWhiteBoardProxy()
						.notifyWBStopDemonstrate(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		// Page add (32842), delete (32845) and turn (32848) notices each go to their own
		// whiteboard method.
		case 32842:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupWhiteBoard.wbAddPageNotify)) {
				RalteDorTGroupWhiteBoard.TGroupWbAddPageNotify response = message
						.getExtension(RalteDorTGroupWhiteBoard.wbAddPageNotify);
				ProxyFactory.getInstance().getTGroupWhiteBoardProxy()
						.notifyWBAddPage(message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 32845:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupWhiteBoard.wbDelPageNotify)) {
				RalteDorTGroupWhiteBoard.TGroupWbDelPageNotify response = message
						.getExtension(RalteDorTGroupWhiteBoard.wbDelPageNotify);
				ProxyFactory.getInstance().getTGroupWhiteBoardProxy()
						.notifyWBDelPage(message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 32848:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupWhiteBoard.wbTurnPageNotify)) {
				RalteDorTGroupWhiteBoard.TGroupWbTurnPageNotify response = message
						.getExtension(RalteDorTGroupWhiteBoard.wbTurnPageNotify);
				ProxyFactory.getInstance().getTGroupWhiteBoardProxy()
						.notifyWBTurnPage(message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		// The only whiteboard case built on a response extension.
		case 32850:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupWhiteBoard.wbElementsResponse)) {
				RalteDorTGroupWhiteBoard.TGroupWbElementsResponse response = message
						.getExtension(RalteDorTGroupWhiteBoard.wbElementsResponse);
				ProxyFactory.getInstance().getTGroupWhiteBoardProxy()
						.responseWBElements(message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		// Element add (32853), delete (32856), clear (32859) and laser-pen (32862) map one to one
		// onto whiteboard proxy methods.
		case 32853:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupWhiteBoard.wbAddElementNotify)) {
				RalteDorTGroupWhiteBoard.TGroupWbAddElementNotify response = message
						.getExtension(RalteDorTGroupWhiteBoard.wbAddElementNotify);
				ProxyFactory.getInstance().getTGroupWhiteBoardProxy()
						.notifyWBAddElement(message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 32856:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupWhiteBoard.wbDelElementNotify)) {
				RalteDorTGroupWhiteBoard.TGroupWbDelElementNotify response = message
						.getExtension(RalteDorTGroupWhiteBoard.wbDelElementNotify);
				ProxyFactory.getInstance().getTGroupWhiteBoardProxy()
						.notifyWBDelElement(message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 32859:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupWhiteBoard.wbClearElementsNotify)) {
				RalteDorTGroupWhiteBoard.TGroupWbClearElementsNotify response = message
						.getExtension(RalteDorTGroupWhiteBoard.wbClearElementsNotify);
				ProxyFactory.getInstance().getTGroupWhiteBoardProxy()
						.notifyWBClearElements(message.getGroupId(),
								response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		case 32862:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupWhiteBoard.wbUseLaserPenNotify)) {
				RalteDorTGroupWhiteBoard.TGroupWbUseLaserPenNotify response = message
						.getExtension(RalteDorTGroupWhiteBoard.wbUseLaserPenNotify);
				ProxyFactory.getInstance().getTGroupWhiteBoardProxy()
						.notifyWBUseLaserPen(message.getGroupId(), response);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		// First media case: the cast sits inside a try, so a t of another type produces the fixed
		// log text, without cmd or sudCmd, instead of an exception.
		case 34305:
			try {
				message = (RalteDorTGroupBase.TGroupCommandBase) t;
				if (message != null
						&& message
								.hasExtension(RalteDorTGroupMedia.mediaInfoResponse)) {
					RalteDorTGroupMedia.TGroupMediaInfoResponse response = message
							.getExtension(RalteDorTGroupMedia.mediaInfoResponse);
					// Starts as null so that any parse failure below leaves null, which is still
					// passed to the UI proxy.
					MediaInfo info = null;
					try {
						// A fresh Gson is built on each call. If the text is not valid JSON,
						// JsonSyntaxException is caught; if fromJson returns null, setting
						// info.code throws NullPointerException, which is caught too; in both
						// cases null goes on.
						info = new Gson().fromJson(response.getJson(),MediaInfo.class);
						// code and mask are set from the protobuf fields after parsing,
						// overwriting whatever parsing put in those fields.
						info.code = response.getRetCode();
						info.mask = response.getMediaInfoMask();
					} catch (JsonSyntaxException | NullPointerException  e) {
						e.printStackTrace();
					}
					// Called whether or not parsing worked, with code 1 for the response form; the
					// receiver gets either a filled MediaInfo or null.
					ProxyFactory.getInstance().getUINotifyForVideoProxy()
							.notify(1,info);

				} else {
					LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
							+ ",the response is null");
				}
			} catch (ClassCastException e) {
				LogUtils.d("TGroupCommandBase ClassCastException");

			}
			break;
		// Same parsing as 34305 but reads the mediaInfoNotify extension and sends code 9 instead
		// of 1.
		case 34306 : 
			try {
				message = (RalteDorTGroupBase.TGroupCommandBase) t;
				if (message != null
						&& message
								.hasExtension(RalteDorTGroupMedia.mediaInfoNotify)) {
					RalteDorTGroupMedia.TGroupMediaInfoNotify response = message
							.getExtension(RalteDorTGroupMedia.mediaInfoNotify);
					MediaInfo info = null;
					try {
						info = new Gson().fromJson(response.getJson(),MediaInfo.class);
						info.code = response.getRetCode();
						info.mask = response.getMediaInfoMask();
					} catch (JsonSyntaxException | NullPointerException e) {
						e.printStackTrace();
					}
					// Code 9 marks the notify form; a null info still reaches the proxy.
					ProxyFactory.getInstance().getUINotifyForVideoProxy()
							.notify(9,info);

				} else {
					LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
							+ ",the response is null");
				}
			} catch (ClassCastException e) {
				LogUtils.d("TGroupCommandBase ClassCastException");

			 
			}
			
			break;
			
		// Video消息
		case 32932:
			// The video cases below share this shape: cast inside a try, build a TGroupMediaUserVo
			// from the first entry of the JSON "users" array, then send it to the UI video proxy
			// under a fixed code.
			try {
				message = (RalteDorTGroupBase.TGroupCommandBase) t;
				if (message != null
						&& message
								.hasExtension(RalteDorTGroupVideo.videoOpenNotify)) {
					RalteDorTGroupVideo.TGroupVideoOpenNotify response = message
							.getExtension(RalteDorTGroupVideo.videoOpenNotify);
					// The operator id is set before parsing, but if parsing fails the whole vo
					// becomes null, so the operator id is not delivered either.
					TGroupMediaUserVo vo = new TGroupMediaUserVo();
					vo.setOperateId(response.getOperatorId());
					
					try {
						// Text that is not a JSON object makes this constructor throw
						// JSONException, which the catch below turns into a null vo.
						JSONObject jsonObjectuser = new JSONObject(response.getJson());
						// optJSONArray gives null when "users" is missing or not an array; the
						// next line then throws NullPointerException, which is also caught.
						JSONArray usersArray = jsonObjectuser.optJSONArray("users");
						// Only index 0 is read. Example: {"users":[{"uid":1},{"uid":2}]} keeps
						// just the entry with uid 1, and {"users":[]} throws JSONException, giving
						// a null vo.
						JSONObject objectuser = usersArray.getJSONObject(0);
						
						Gson gson = new Gson();
						// The entry is turned back into text and parsed again by Gson into
						// TGroupUserVo, from which six fields are copied onto vo.
						TGroupUserVo tgVo = gson.fromJson(objectuser.toString(), TGroupUserVo.class);
						
						vo.setAcc(tgVo.getAcc());
						vo.setGnick(tgVo.getGnick());
						vo.setIdentity(tgVo.getIdentity());
						vo.setNick(tgVo.getNick());
						vo.setTitle(tgVo.getTitle());
						vo.setUid(tgVo.getUid());
					} catch (Exception e) {
						e.printStackTrace();
						vo = null; 
					}
					// Code 5 for this extension; the proxy receives either a filled vo or null.
					ProxyFactory.getInstance().getUINotifyForVideoProxy()
							.notify(5,vo);

				} else {
					LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
							+ ",the response is null");
				}
			} catch (ClassCastException e) {
				LogUtils.d("TGroupCommandBase ClassCastException");

			}

			break;
		// Same steps as 32932 for videoCloseNotify, sent under code 6.
		case 32935:
			try {
				message = (RalteDorTGroupBase.TGroupCommandBase) t;
				if (message != null
						&& message
								.hasExtension(RalteDorTGroupVideo.videoCloseNotify)) {
					RalteDorTGroupVideo.TGroupVideoCloseNotify response = message
							.getExtension(RalteDorTGroupVideo.videoCloseNotify);
					TGroupMediaUserVo vo = new TGroupMediaUserVo();
					vo.setOperateId(response.getOperatorId());
					
					try {
						JSONObject jsonObjectuser = new JSONObject(response.getJson());
						JSONArray usersArray = jsonObjectuser.optJSONArray("users");
						JSONObject objectuser = usersArray.getJSONObject(0);
						
						Gson gson = new Gson();
						TGroupUserVo tgVo = gson.fromJson(objectuser.toString(), TGroupUserVo.class);
						
						vo.setAcc(tgVo.getAcc());
						vo.setGnick(tgVo.getGnick());
						vo.setIdentity(tgVo.getIdentity());
						vo.setNick(tgVo.getNick());
						vo.setTitle(tgVo.getTitle());
						vo.setUid(tgVo.getUid());
					} catch (Exception e) {
						e.printStackTrace();
						vo = null; 
					}

					// Code 6; on failure vo is null here just as in 32932.
					ProxyFactory.getInstance().getUINotifyForVideoProxy()
							.notify(6,vo);

				} else {
					LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
							+ ",the response is null");
				}
			} catch (ClassCastException e) {
				LogUtils.d("TGroupCommandBase ClassCastException");

			}

			break;
		// Same steps for desktopOpenNotify, sent under code 7.
		case 32900:
			try {
				message = (RalteDorTGroupBase.TGroupCommandBase) t;
				if (message != null
						&& message
								.hasExtension(RalteDorTGroupVideo.desktopOpenNotify)) {
					RalteDorTGroupVideo.TGroupDesktopOpenNotify response = message
							.getExtension(RalteDorTGroupVideo.desktopOpenNotify);
					TGroupMediaUserVo vo = new TGroupMediaUserVo();
					vo.setOperateId(response.getOperatorId());
					
					try {
						JSONObject jsonObjectuser = new JSONObject(response.getJson());
						JSONArray usersArray = jsonObjectuser.optJSONArray("users");
						JSONObject objectuser = usersArray.getJSONObject(0);
						
						Gson gson = new Gson();
						TGroupUserVo tgVo = gson.fromJson(objectuser.toString(), TGroupUserVo.class);
						
						vo.setAcc(tgVo.getAcc());
						vo.setGnick(tgVo.getGnick());
						vo.setIdentity(tgVo.getIdentity());
						vo.setNick(tgVo.getNick());
						vo.setTitle(tgVo.getTitle());
						vo.setUid(tgVo.getUid());
					} catch (Exception e) {
						e.printStackTrace();
						vo = null; 
					}

					// Code 7; a filled vo or null reaches the proxy.
					ProxyFactory.getInstance().getUINotifyForVideoProxy()
							.notify(7,vo);

				} else {
					LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
							+ ",the response is null");
				}
			} catch (ClassCastException e) {
				LogUtils.d("TGroupCommandBase ClassCastException");

			}

			break;
		// Same steps for desktopCloseNotify, sent under code 8.
		case 32903:
			try {
				message = (RalteDorTGroupBase.TGroupCommandBase) t;
				if (message != null
						&& message
								.hasExtension(RalteDorTGroupVideo.desktopCloseNotify)) {
					RalteDorTGroupVideo.TGroupDesktopCloseNotify response = message
							.getExtension(RalteDorTGroupVideo.desktopCloseNotify);
					TGroupMediaUserVo vo = new TGroupMediaUserVo();
					vo.setOperateId(response.getOperatorId());
					
					try {
						JSONObject jsonObjectuser = new JSONObject(response.getJson());
						JSONArray usersArray = jsonObjectuser.optJSONArray("users");
						JSONObject objectuser = usersArray.getJSONObject(0);
						
						Gson gson = new Gson();
						TGroupUserVo tgVo = gson.fromJson(objectuser.toString(), TGroupUserVo.class);
						
						vo.setAcc(tgVo.getAcc());
						vo.setGnick(tgVo.getGnick());
						vo.setIdentity(tgVo.getIdentity());
						vo.setNick(tgVo.getNick());
						vo.setTitle(tgVo.getTitle());
						vo.setUid(tgVo.getUid());
					} catch (Exception e) {
						e.printStackTrace();
						vo = null; 
					}

					// Code 8, with the same null-on-failure rule.
					ProxyFactory.getInstance().getUINotifyForVideoProxy()
							.notify(8,vo);

				} else {
					LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
							+ ",the response is null");
				}
			} catch (ClassCastException e) {
				LogUtils.d("TGroupCommandBase ClassCastException");

			}

			break;
		// Same steps for vpStartDemonstrateNotify, sent under code 10.
		case 33060:
			try {
				message = (RalteDorTGroupBase.TGroupCommandBase) t;
				if (message != null
						&& message
								.hasExtension(RalteDorTGroupVideo.vpStartDemonstrateNotify)) {
					RalteDorTGroupVideo.TGroupVpStartDemonstrateNotify response = message
							.getExtension(RalteDorTGroupVideo.vpStartDemonstrateNotify);
					TGroupMediaUserVo vo = new TGroupMediaUserVo();
					vo.setOperateId(response.getOperatorId());
					
					try {
						JSONObject jsonObjectuser = new JSONObject(response.getJson());
						JSONArray usersArray = jsonObjectuser.optJSONArray("users");
						JSONObject objectuser = usersArray.getJSONObject(0);
						
						Gson gson = new Gson();
						TGroupUserVo tgVo = gson.fromJson(objectuser.toString(), TGroupUserVo.class);
						
						vo.setAcc(tgVo.getAcc());
						vo.setGnick(tgVo.getGnick());
						vo.setIdentity(tgVo.getIdentity());
						vo.setNick(tgVo.getNick());
						vo.setTitle(tgVo.getTitle());
						vo.setUid(tgVo.getUid());
					} catch (Exception e) {
						e.printStackTrace();
						vo = null; 
					}

					// Code 10; as in the other video cases, only the first user is kept.
					ProxyFactory.getInstance().getUINotifyForVideoProxy()
							.notify(10,vo);

				} else {
					LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
							+ ",the response is null");
				}
			} catch (ClassCastException e) {
				LogUtils.d("TGroupCommandBase ClassCastException");

			}

			break;
		// Same steps for vpStopDemonstrateNotify, sent under code 11.
		case 33063:
			try {
				message = (RalteDorTGroupBase.TGroupCommandBase) t;
				if (message != null
						&& message
								.hasExtension(RalteDorTGroupVideo.vpStopDemonstrateNotify)) {
					RalteDorTGroupVideo.TGroupVpStopDemonstrateNotify response = message
							.getExtension(RalteDorTGroupVideo.vpStopDemonstrateNotify);
					TGroupMediaUserVo vo = new TGroupMediaUserVo();
					vo.setOperateId(response.getOperatorId());
					
					try {
						JSONObject jsonObjectuser = new JSONObject(response.getJson());
						JSONArray usersArray = jsonObjectuser.optJSONArray("users");
						JSONObject objectuser = usersArray.getJSONObject(0);
						
						Gson gson = new Gson();
						TGroupUserVo tgVo = gson.fromJson(objectuser.toString(), TGroupUserVo.class);
						
						vo.setAcc(tgVo.getAcc());
						vo.setGnick(tgVo.getGnick());
						vo.setIdentity(tgVo.getIdentity());
						vo.setNick(tgVo.getNick());
						vo.setTitle(tgVo.getTitle());
						vo.setUid(tgVo.getUid());
					} catch (Exception e) {
						e.printStackTrace();
						vo = null; 
					}

					// Code 11; failures again give null rather than a partly filled vo.
					ProxyFactory.getInstance().getUINotifyForVideoProxy()
							.notify(11,vo);

				} else {
					LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
							+ ",the response is null");
				}
			} catch (ClassCastException e) {
				LogUtils.d("TGroupCommandBase ClassCastException");

			}

			break;
		// Unlike the other UI-proxy cases, no parsing happens here: the raw JSON string goes
		// straight to the proxy under code 4, so a malformed string passes through unchecked.
		case 34309:
			try {
				message = (RalteDorTGroupBase.TGroupCommandBase) t;
				if (message != null
						&& message
								.hasExtension(RalteDorTGroupMedia.speakListNotify)) {
					RalteDorTGroupMedia.TGroupSpeakListNotify response = message
							.getExtension(RalteDorTGroupMedia.speakListNotify);
					ProxyFactory.getInstance().getUINotifyForVideoProxy()
							.notify(4,response.getJson());

				} else {
					LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
							+ ",the response is null");
				}
			} catch (ClassCastException e) {
				LogUtils.d("TGroupCommandBase ClassCastException");

			}

			break;

		// Flower

		case 33795:
			// Flower cases use getTGroupFlowerProxy and, like the group cases, have no try around
			// the cast.
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupFlower.flowerRecvNotify)) {
				RalteDorTGroupFlower.TGroupFlowerRecvNotify info = message
						.getExtension(RalteDorTGroupFlower.flowerRecvNotify);
				ProxyFactory.getInstance().getTGroupFlowerProxy()
						.recieveFlowerNotify(message.getGroupId(), info);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		// Reads a response extension (flowerIncSendResponse) but calls a receive-style handler on
		// the flower proxy.
		case 33797:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupFlower.flowerIncSendResponse)) {
				RalteDorTGroupFlower.TGroupFlowerIncSendResponse info = message
						.getExtension(RalteDorTGroupFlower.flowerIncSendResponse);
				ProxyFactory.getInstance().getTGroupFlowerProxy()
						.receiveIncSendFlowerNotify(message.getGroupId(), info);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;

		// handup
		case 33156:
			// Hand-up cases and the mic-list cases after them share getTGroupMicAndHandUpProxy;
			// each passes the group id with its extension.
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupHandUp.handupAddNotify)) {
				RalteDorTGroupHandUp.TGroupHandupAddNotify info = message
						.getExtension(RalteDorTGroupHandUp.handupAddNotify);
				ProxyFactory.getInstance().getTGroupMicAndHandUpProxy()
						.handUpNotify(message.getGroupId(), info);

			} else {
				// These hand-up and mic cases put a space after each comma in the log text, so
				// their lines read "cmd = 3, sudCmd = 33156, the response is null" instead of the
				// compact form.
				LogUtils.d("cmd = " + cmd + ", sudCmd = " + sudCmd
						+ ", the response is null");
			}
			break;

		// The handupDelNotify extension goes to handDownNotify, the counterpart of handUpNotify
		// under 33156.
		case 33159:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupHandUp.handupDelNotify)) {
				RalteDorTGroupHandUp.TGroupHandupDelNotify info = message
						.getExtension(RalteDorTGroupHandUp.handupDelNotify);
				ProxyFactory.getInstance().getTGroupMicAndHandUpProxy()
						.handDownNotify(message.getGroupId(), info);

			} else {
				LogUtils.d("cmd = " + cmd + ", sudCmd = " + sudCmd
						+ ", the response is null");
			}
			break;
		// The clear notice has its own handler, apart from the single add and delete cases.
		case 33162:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupHandUp.handupClearNotify)) {
				RalteDorTGroupHandUp.TGroupHandupClearNotify info = message
						.getExtension(RalteDorTGroupHandUp.handupClearNotify);
				ProxyFactory.getInstance().getTGroupMicAndHandUpProxy()
						.handUpClearedNotify(message.getGroupId(), info);

			} else {
				LogUtils.d("cmd = " + cmd + ", sudCmd = " + sudCmd
						+ ", the response is null");
			}
			break;

		// The "me" (33092) and "other" (33095) add notices go to separate mic methods; 33096
		// carries a check request for the "other" case.
		case 33092:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupMicList.micAddMeNotify)) {
				RalteDorTGroupMicList.TGroupMicAddMeNotify info = message
						.getExtension(RalteDorTGroupMicList.micAddMeNotify);
				ProxyFactory.getInstance().getTGroupMicAndHandUpProxy()
						.micUpNotify(message.getGroupId(), info);

			} else {
				LogUtils.d("cmd = " + cmd + ", sudCmd = " + sudCmd
						+ ", the response is null");
			}
			break;

		case 33095:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupMicList.micAddOtherNotify)) {
				RalteDorTGroupMicList.TGroupMicAddOtherNotify info = message
						.getExtension(RalteDorTGroupMicList.micAddOtherNotify);
				ProxyFactory.getInstance().getTGroupMicAndHandUpProxy()
						.micUpOtherNotify(message.getGroupId(), info);

			} else {
				LogUtils.d("cmd = " + cmd + ", sudCmd = " + sudCmd
						+ ", the response is null");
			}
			break;
		case 33096:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupMicList.micAddOtherCheckRequestNotify)) {
				RalteDorTGroupMicList.TGroupMicAddOtherCheckRequestNotify info = message
						.getExtension(RalteDorTGroupMicList.micAddOtherCheckRequestNotify);
				ProxyFactory.getInstance().getTGroupMicAndHandUpProxy()
						.micUpRequestNotify(message.getGroupId(), info);

			} else {
				LogUtils.d("cmd = " + cmd + ", sudCmd = " + sudCmd
						+ ", the response is null");
			}
			break;
		// The delete notices mirror the add ones: 33100 for "me", 33103 for "other".
		case 33100:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupMicList.micDelMeNotify)) {
				RalteDorTGroupMicList.TGroupMicDelMeNotify info = message
						.getExtension(RalteDorTGroupMicList.micDelMeNotify);
				ProxyFactory.getInstance().getTGroupMicAndHandUpProxy()
						.micDownNotify(message.getGroupId(), info);

			} else {
				LogUtils.d("cmd = " + cmd + ", sudCmd = " + sudCmd
						+ ", the response is null");
			}

			break;
		case 33103:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupMicList.micDelOtherNotify)) {
				RalteDorTGroupMicList.TGroupMicDelOtherNotify info = message
						.getExtension(RalteDorTGroupMicList.micDelOtherNotify);
				ProxyFactory.getInstance().getTGroupMicAndHandUpProxy()
						.micDownOtherNotify(message.getGroupId(), info);

			} else {
				LogUtils.d("cmd = " + cmd + ", sudCmd = " + sudCmd
						+ ", the response is null");
			}
			break;
		// The case order here is not numeric: 33111 comes before 33106, 33109 and 33110, which
		// does not matter because the switch matches exact values.
		case 33111:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupMicList.micChangeNotify)) {
				RalteDorTGroupMicList.TGroupMicChangeNotify info = message
						.getExtension(RalteDorTGroupMicList.micChangeNotify);
				ProxyFactory.getInstance().getTGroupMicAndHandUpProxy()
						.micChangeNotify(message.getGroupId(), info);

			} else {
				LogUtils.d("cmd = " + cmd + ", sudCmd = " + sudCmd
						+ ", the response is null");
			}
			break;
		case 33106:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupMicList.micMoveNotify)) {
				RalteDorTGroupMicList.TGroupMicMoveNotify info = message
						.getExtension(RalteDorTGroupMicList.micMoveNotify);
				ProxyFactory.getInstance().getTGroupMicAndHandUpProxy()
						.micMoveNotify(message.getGroupId(), info);

			} else {
				LogUtils.d("cmd = " + cmd + ", sudCmd = " + sudCmd
						+ ", the response is null");
			}
			break;
		case 33109:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupMicList.micClearNotify)) {
				RalteDorTGroupMicList.TGroupMicClearNotify info = message
						.getExtension(RalteDorTGroupMicList.micClearNotify);
				ProxyFactory.getInstance().getTGroupMicAndHandUpProxy()
						.micClearedNotify(message.getGroupId(), info);

			} else {
				LogUtils.d("cmd = " + cmd + ", sudCmd = " + sudCmd
						+ ", the response is null");
			}
			break;
		// The last mic case forwards the timeout extension to micTimeOutNotify.
		case 33110:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupMicList.micTimeoutNotify)) {
				RalteDorTGroupMicList.TGroupMicTimeoutNotify info = message
						.getExtension(RalteDorTGroupMicList.micTimeoutNotify);
				ProxyFactory.getInstance().getTGroupMicAndHandUpProxy()
						.micTimeOutNotify(message.getGroupId(), info);

			} else {
				LogUtils.d("cmd = " + cmd + ", sudCmd = " + sudCmd
						+ ", the response is null");
			}
			break;

			// question
		case 32991:
			// Quiz cases go to getTGroupQuizProxy, with the same null and missing-extension
			// handling as the group cases.
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupQuiz.answerCardNotify)) {
				RalteDorTGroupQuiz.TGroupAnswerCardNotify info = message
						.getExtension(RalteDorTGroupQuiz.answerCardNotify);
				ProxyFactory.getInstance().getTGroupQuizProxy()
						.notifyAnswerCard(message.getGroupId(), info);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;

		// The card-status notice goes to its own quiz handler; any other sudCmd after this leaves
		// the switch with no action.
		case 32988:
			message = (RalteDorTGroupBase.TGroupCommandBase) t;
			if (message != null
					&& message
							.hasExtension(RalteDorTGroupQuiz.answerCardStatusNotify)) {
				RalteDorTGroupQuiz.TGroupAnswerCardStatusNotify info = message
						.getExtension(RalteDorTGroupQuiz.answerCardStatusNotify);
				ProxyFactory.getInstance().getTGroupQuizProxy()
						.notifyAnswerCardStatus(message.getGroupId(), info);
			} else {
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd
						+ ",the response is null");
			}
			break;
		}
	}

}
