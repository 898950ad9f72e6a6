/*
 * Routes buddy notifications to the buddy proxy from ProxyFactory. The handler is chosen by
 * sudCmd, and the response is cast to the protobuf type that handler takes. One lazily created
 * instance is shared through getInstance. The cmd argument is not read, and a sudCmd with no
 * matching case is ignored.
 */
package com.quavivik.ralnotor.business.logic.impl;

import raltedor.pb.im.buddy.RalteDorIMBuddy;

import com.google.protobuf.MessageLite;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.NotificationMessageProxy;

/**
 * Message notify proxy，focus on Buddy Business
 * 
 */
public class NotificationMessageProxyImplForBuddy implements NotificationMessageProxy{
	/**
	 * Holds the shared instance; it stays null until the first getInstance call.
	 */
	private static NotificationMessageProxyImplForBuddy instance;

	private NotificationMessageProxyImplForBuddy() {
	}
	/**
	 * get instance
	 */
	public static NotificationMessageProxyImplForBuddy getInstance() {
		// The outer check avoids locking once the instance exists, and the inner check under the
		// class lock keeps two threads that both saw null from creating two instances.
		if (instance == null) {
			synchronized (NotificationMessageProxyImplForBuddy.class) {
				if (instance == null) {
					instance = new NotificationMessageProxyImplForBuddy();
				}
			}
		}
		return instance;
	}
	
	@Override
	public <T extends MessageLite> void onNotify(int cmd, int sudCmd,
			T response) {
		// The caller must pass a response whose type matches sudCmd, or the cast throws
		// ClassCastException before any handler runs; for example sudCmd 15 needs a
		// DeleteBuddyResponse and leads to notifyDeleteBuddy.
		switch(sudCmd){
		case 7:
			// A null response passes the cast and is handed to the proxy method as null.
			RalteDorIMBuddy.BuddyInfoResponse buddyInfoBody = (RalteDorIMBuddy.BuddyInfoResponse)response;
			ProxyFactory.getInstance().getBuddyProxy().handleBuddyInfo(buddyInfoBody);
			break;
		case 3:
			RalteDorIMBuddy.ApplyAddBuddyMessage addbuddyMsgBody = (RalteDorIMBuddy.ApplyAddBuddyMessage)response;
			ProxyFactory.getInstance().getBuddyProxy().applyAddBuddyMessage(addbuddyMsgBody);
			break;
		case 4:
			RalteDorIMBuddy.AnswerAddBuddyMessage ansAddbuddyMsgBody = (RalteDorIMBuddy.AnswerAddBuddyMessage)response;
			ProxyFactory.getInstance().getBuddyProxy().answerAddBuddyMessage(ansAddbuddyMsgBody);
			break;
		case 15:
			RalteDorIMBuddy.DeleteBuddyResponse body = (RalteDorIMBuddy.DeleteBuddyResponse)response;
			ProxyFactory.getInstance().getBuddyProxy().notifyDeleteBuddy(body);
			break;
		case 16:
			RalteDorIMBuddy.BuddyChangeStateAction stateChangedBody = (RalteDorIMBuddy.BuddyChangeStateAction)response;
			ProxyFactory.getInstance().getBuddyProxy().buddyChangeStateAction(stateChangedBody);
			break;
		case 17:
			RalteDorIMBuddy.BuddyStateChangedNotify stateChangedBodyNotify = (RalteDorIMBuddy.BuddyStateChangedNotify)response;
			ProxyFactory.getInstance().getBuddyProxy().buddyStateChangedNotify(stateChangedBodyNotify);
			break;
		case 23:
			RalteDorIMBuddy.BuddyMoodChangedNotify moodChangedNotify = (RalteDorIMBuddy.BuddyMoodChangedNotify)response;
			ProxyFactory.getInstance().getBuddyProxy().buddyMoodChangedNotify(moodChangedNotify);
			break;
		case 22:
			RalteDorIMBuddy.BuddyNickChangedNotify nickChangedNotify = (RalteDorIMBuddy.BuddyNickChangedNotify)response;
			ProxyFactory.getInstance().getBuddyProxy().buddyNickChangedNotify(nickChangedNotify);
			break;
		case 37:
			// chat messages to a buddy are read but not dispatched here
			RalteDorIMBuddy.BuddyChatMessage buddyChatMessagNotify = (RalteDorIMBuddy.BuddyChatMessage)response;
			buddyChatMessagNotify.getMsgType();
			break;
		}
	}

}
