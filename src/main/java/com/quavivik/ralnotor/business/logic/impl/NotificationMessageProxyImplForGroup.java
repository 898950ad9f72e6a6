/*
 * Routes group notifications to the group proxy from ProxyFactory. Each handled sudCmd has its own
 * case, which casts the response to that case's protobuf type before calling the matching proxy
 * method. One lazily created instance is shared through getInstance. The cmd argument is not read,
 * and a sudCmd with no matching case is ignored.
 */
package com.quavivik.ralnotor.business.logic.impl;

import raltedor.pb.im.group.RalteDorIMGroup;

import com.google.protobuf.MessageLite;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.NotificationMessageProxy;

/**
 * Message notify proxy，focus on Group Business
 * 
 */
public class NotificationMessageProxyImplForGroup implements NotificationMessageProxy{
	/**
	 * Holds the shared instance; it stays null until getInstance first runs.
	 */
	private static NotificationMessageProxyImplForGroup instance;

	private NotificationMessageProxyImplForGroup() {
	}
	/**
	 * get instance
	 */
	public static NotificationMessageProxyImplForGroup getInstance() {
		// The second null check inside the class lock stops two racing threads from each creating
		// an instance.
		if (instance == null) {
			synchronized (NotificationMessageProxyImplForGroup.class) {
				if (instance == null) {
					instance = new NotificationMessageProxyImplForGroup();
				}
			}
		}
		return instance;
	}
	
	@Override
	public <T extends MessageLite> void onNotify(int cmd, int sudCmd,
			T response) {
		// The response must match the type cast in the chosen case, otherwise a ClassCastException
		// is thrown; for example sudCmd 56 needs a GroupUserCardChangedNotify and leads to
		// notifyGroupUserCardChanged.
		switch(sudCmd){
		case 53:
			// A null response is not checked here, so it reaches the group proxy as null.
			RalteDorIMGroup.GroupUserListResponse userListresponse = (RalteDorIMGroup.GroupUserListResponse)response;
			ProxyFactory.getInstance().getGroupProxy().responseGroupUserList(userListresponse);
			break;
		case 78:
			RalteDorIMGroup.GroupInfoForAppResponse responseForApp = (RalteDorIMGroup.GroupInfoForAppResponse)response;
			ProxyFactory.getInstance().getGroupProxy().responseGroupInfoForApp(responseForApp);
			break;
		case 17:
			RalteDorIMGroup.GroupNameChangedNotify nameChangedNotify = (RalteDorIMGroup.GroupNameChangedNotify)response;
			ProxyFactory.getInstance().getGroupProxy().notifyGroupNameChanged(nameChangedNotify);
			break;
		case 23:
			RalteDorIMGroup.GroupTagsChangedNotify tagsBody = (RalteDorIMGroup.GroupTagsChangedNotify)response;
			ProxyFactory.getInstance().getGroupProxy().notifyGroupTagsChanged(tagsBody);
			break;
		case 28:
			RalteDorIMGroup.GroupCommentChangedNotify commentchangedNotify = (RalteDorIMGroup.GroupCommentChangedNotify)response;
			ProxyFactory.getInstance().getGroupProxy().notifyGroupCommentChanged(commentchangedNotify);
			break;
		case 31:
			RalteDorIMGroup.GroupAvatarChangedNotify avatarchangedNotify = (RalteDorIMGroup.GroupAvatarChangedNotify)response;
			ProxyFactory.getInstance().getGroupProxy().notifyGroupAvatarChanged(avatarchangedNotify);
			break;
		case 68:
			RalteDorIMGroup.GroupUserJoinFailToManagerNotify userJoinFail = (RalteDorIMGroup.GroupUserJoinFailToManagerNotify)response;
			ProxyFactory.getInstance().getGroupProxy().notifyGroupUserJoinFailToManager(userJoinFail);
			break;
		case 56:
			RalteDorIMGroup.GroupUserCardChangedNotify cardNotify = (RalteDorIMGroup.GroupUserCardChangedNotify)response;
			ProxyFactory.getInstance().getGroupProxy().notifyGroupUserCardChanged(cardNotify);
			break;
		}
	}

}
