/*
 * Dispatches group-command notifications by subCmd. Each known subCmd is cast to its
 * RalteDorIMGroup class and handed to the matching group proxy method: user list, name, user card,
 * avatar, tags, comment, join failure to manager, and group info for app. The cmd argument is
 * never read, and unknown subCmds reach default and are ignored.
 */
package com.quavivik.ralnotor.logic.impl;

import raltedor.pb.im.group.RalteDorIMGroup;

import com.quavivik.ralnotor.logic.NotificationMessageProxy;
import com.quavivik.ralnotor.logic.ProxyFactory;

import com.google.protobuf.MessageLite;

/**
 * Group命令对应的通知
 */
public class NotificationMessageProxyImplForGroup implements
		NotificationMessageProxy {

	private static NotificationMessageProxyImplForGroup instance = null;
	
	private NotificationMessageProxyImplForGroup() {
		
	}
	
	/**
	 * Lazy singleton. The inner null check keeps two threads that pass the outer test from each
	 * creating an instance.
	 */
	public static NotificationMessageProxyImplForGroup getInstance() {
		if (instance == null) { 
			synchronized (NotificationMessageProxyImplForGroup.class) {
				if (instance == null) {
					instance = new NotificationMessageProxyImplForGroup();
				}
			}
		} 
		return instance;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends MessageLite> void onNotify(int cmd, int subCmd,
			T message) {
		// The casts assume each subCmd arrives with its own message class; a wrong pairing throws
		// ClassCastException. Nothing here checks for null: casting null succeeds, so a null
		// message reaches the group proxy as null.
		switch (subCmd) {
		case 53:
			RalteDorIMGroup.GroupUserListResponse groupUserListResponse = (RalteDorIMGroup.GroupUserListResponse) message;
			ProxyFactory.getInstance().getGroupProxy().responseGroupUserList(groupUserListResponse);
			break;
		case 17:
			RalteDorIMGroup.GroupNameChangedNotify groupNameChangedNotify = (RalteDorIMGroup.GroupNameChangedNotify) message;
			ProxyFactory.getInstance().getGroupProxy().notifyGroupNameChanged(groupNameChangedNotify);
			break;
		case 56:
			RalteDorIMGroup.GroupUserCardChangedNotify groupUserCardChangedNotify = (RalteDorIMGroup.GroupUserCardChangedNotify) message;
			ProxyFactory.getInstance().getGroupProxy().notifyGroupUserCardChanged(groupUserCardChangedNotify);
			break;
		case 31:
			RalteDorIMGroup.GroupAvatarChangedNotify groupAvatarChangedNotify = (RalteDorIMGroup.GroupAvatarChangedNotify) message;
			ProxyFactory.getInstance().getGroupProxy().notifyGroupAvatarChanged(groupAvatarChangedNotify);
			break;
		case 23:
			RalteDorIMGroup.GroupTagsChangedNotify groupTagsChangedNotify = (RalteDorIMGroup.GroupTagsChangedNotify) message;
			ProxyFactory.getInstance().getGroupProxy().notifyGroupTagsChanged(groupTagsChangedNotify);
			break;
		case 28:
			RalteDorIMGroup.GroupCommentChangedNotify groupCommentChangedNotify = (RalteDorIMGroup.GroupCommentChangedNotify) message;
			ProxyFactory.getInstance().getGroupProxy().notifyGroupCommentChanged(groupCommentChangedNotify);
			break;
		case 68:
			RalteDorIMGroup.GroupUserJoinFailToManagerNotify groupUserJoinFailToManagerNotify = (RalteDorIMGroup.GroupUserJoinFailToManagerNotify) message;
			ProxyFactory.getInstance().getGroupProxy().notifyGroupUserJoinFailToManager(groupUserJoinFailToManagerNotify);
			break;
		case 78:
			RalteDorIMGroup.GroupInfoForAppResponse groupInfoForAppResponse = (RalteDorIMGroup.GroupInfoForAppResponse) message;
			ProxyFactory.getInstance().getGroupProxy().responseGroupInfoForApp(groupInfoForAppResponse);
			break;
		default:
			break;
		}
		
	}

}
