/*
 * Shows the invite-to-video dialog to the current user along two paths. enable registers
 * handleNotify for direct invite notifications and adds this action as an observer of the
 * group-myself observable, whose updates arrive in handleObservable; disable undoes both. The
 * observer path rebuilds the invite from stored self info and the group's invite list, which is
 * loaded off the main thread and handled back on it. Both paths apply the same gates: check, an
 * open group chat or a joined live, and, when isAliEngine holds, GroupComponentActivity being on
 * top.
 */
package com.quavivik.ralnotor.live.notify.action;

import android.content.Context;

import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.GroupSelfInfoMvInvite;
import com.ralnotor.module.group.UserInfo;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.object.TGroupActiveUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoNotifyVo;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.notify.BaseNotifyAction;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.module.tgroup.live.GroupComponentActivity;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.object.TGroupInviteVideoVo;
import com.quavivik.ralnotor.module.tgroup.ui.InviteVideoDialogActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Observable;

public class GroupInviteVideoNotifyAction extends BaseNotifyAction<TGroupInviteVideoNotifyVo> {

	public GroupInviteVideoNotifyAction(Context context) {
		super(context);
	}
	
	@Override
	public void enable() {
		ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupInviteVideoNotify(this);
		ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMyselfObservable().addObserver(this);
	}

	@Override
	public void disable() {
		ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterTGroupInviteVideoNotify(this);
		ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMyselfObservable().deleteObserver(this);
	}
	
	@Override
	public void handleNotify(TGroupInviteVideoNotifyVo vo) {
		if (!check()) {
			LogUtils.w(TAG, "GroupInviteVideoNotifyAction.inviteVideoNotifyCallBack 未通过check。");
			return;
		}
		TGroupUserVo currentUser = vo.getAffectedUser();
		// Only an invite whose affected user matches the current account's user ID is handled;
		// invites aimed at anyone else are ignored silently.
		if (currentUser.getUid() == CCAccountSDK.getInstance().getUserId()) {
			GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(vo.getGroupId());
			final TGroupInviteVideoVo video = new TGroupInviteVideoVo();
			video.setAffectedUser(currentUser);
			video.setOperator(vo.getOperator());
			video.setGroupId(vo.getGroupId());
			// The group name stays unset when the provider has no GroupVo for this ID.
			if (groupVo != null) {
				video.setGroupName(groupVo.getGroupName());
			}
			// The dialog is skipped only when the group chat is closed and joinLive for the group
			// also returns false.
			if (!GroupStatusManager.getInstance().isGroupChatOpen() && !MediaServiceImpl.INSTANCE.joinLive(video.getGroupId())) {
				// 未加入直播不弹框
				LogUtils.i("INVITED_MIC_VIDEO", "GroupInviteVideoNotifyAction ignore invite video [join live: false]");
				return;
			}
			// check runs again right before showing, after the lookups above.
			if (!check()) {
				LogUtils.w(TAG, "GroupInviteVideoNotifyAction.inviteVideoNotifyCallBack 未通过check。");
				return;
			}
			// When isAliEngine holds, the dialog appears only while GroupComponentActivity is the
			// top activity; otherwise it is shown whichever screen is on top.
			if (MediaServiceImpl.INSTANCE.isAliEngine()) {
				if (Foreground.get().isAppTopActivity(GroupComponentActivity.class.getName())) {
					InviteVideoDialogActivity.showInviteDialog(context, video);
				}
			} else {
				InviteVideoDialogActivity.showInviteDialog(context, video);
			}
		}
	}
	
	@Override
	public void handleObservable(Observable observable, Object data) {
		// Runs the base handling before the invite lookup.
		super.handleObservable(observable, data);
		if (!check()) {
			LogUtils.w(TAG, "GroupInviteVideoNotifyAction.selfInfoObserver 未通过check。");
			return;
		}
		// Only Integer payloads count as group IDs here. Any other type, zero or a negative value
		// is ignored; for example, data 0 stops at the groupId > 0 test.
		if (data instanceof Integer) {
			final int groupId = (Integer)data;
			if (groupId > 0) {
				final GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
				if (groupVo != null) {
					GroupSelfInfo selfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo((long)groupId);
					final GroupSelfInfoMvInvite invite = selfInfo == null ? null : selfInfo.getMvInviteInfo();
					final UserInfo userInfo = invite == null ? null : invite.getUser();
					// A pending invite is recognised by a non-zero invite ID in the self info's mv
					// invite info; without one, no list is loaded.
					if (invite != null && invite.getInviteId() != 0) {
						// The list is built on the executor scheduler and delivered on the main
						// thread, where any dialog is then started.
						MicListPresenter.buildInviteListObservable(groupId)
							.subscribeOn(HJExecutorManager.executeScheduler())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Observer<List<TGroupActiveUserVo>>() {
								// Kept from onSubscribe so that onComplete can dispose the
								// subscription.
								Disposable disposable;
								@Override
								public void onSubscribe(Disposable d) {
									disposable = d;
								}

								@Override
								public void onNext(List<TGroupActiveUserVo> list) {
									for (TGroupActiveUserVo user : list) {
										// Picks the first listed user who is flagged for
										// invite-video and whose uid matches the current account;
										// break stops the loop after that entry.
										if (user.isInviteVideo() && user.getUid() == CCAccountSDK.getInstance().getUserId()) {
											TGroupInviteVideoVo video = new TGroupInviteVideoVo();
											video.setAffectedUser(user);
											TGroupUserVo userVo = new TGroupUserVo();
											// The operator is rebuilt from the stored invite: its
											// uid is the invite ID, and its account and nicknames
											// come from the invite's user.
											userVo.setAcc(userInfo.getAccount());
											userVo.setUid(invite.getInviteId());
											userVo.setGnick(userInfo.getGroupNick());
											userVo.setNick(userInfo.getUserNick());
											video.setOperator(userVo);
											video.setGroupId(groupId);
											video.setGroupName(groupVo.getGroupName());
											if (!GroupStatusManager.getInstance().isGroupChatOpen() && !MediaServiceImpl.INSTANCE.joinLive(video.getGroupId())) {
												// 未加入直播不弹框
												LogUtils.i("INVITED_MIC_VIDEO", "GroupInviteVideoNotifyAction ignore invite video [join live: false]");
												// This return leaves onNext entirely, so no later
												// list entry is examined.
												return;
											}
											if (!check()) {
												LogUtils.w(TAG, "GroupInviteVideoNotifyAction.selfInfoObserver 未通过check。");
												return;
											}
											if (MediaServiceImpl.INSTANCE.isAliEngine()) {
												if (Foreground.get().isAppTopActivity(GroupComponentActivity.class.getName())) {
													InviteVideoDialogActivity.showInviteDialog(context, video);
												}
											} else {
												InviteVideoDialogActivity.showInviteDialog(context, video);
											}
											break;
										}
									}
								}

								// Errors are logged. No dialog is shown.
								@Override
								public void onError(Throwable e) {
									LogUtils.w(TAG, "GroupInviteVideoNotifyAction.selfInfoObserver buildInviteListObservable error: " + e);
								}

								@Override
								public void onComplete() {
									disposable.dispose();
								}
							});
					}
				}
			}
		}
	}
	
}
