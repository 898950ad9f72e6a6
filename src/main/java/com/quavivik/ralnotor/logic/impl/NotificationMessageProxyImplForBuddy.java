/*
 * Handles buddy-command notifications by switching on subCmd. Each case casts the generic message
 * to the protobuf class expected for that subCmd and passes it to the buddy proxy, or to the chat
 * proxy for chat messages. The cast relies on the sender pairing every subCmd with the matching
 * class; a mismatch throws ClassCastException before any proxy is reached. Any subCmd without a
 * case is ignored.
 */
package com.quavivik.ralnotor.logic.impl;

import raltedor.pb.im.buddy.RalteDorIMBuddy;

import com.quavivik.ralnotor.logic.NotificationMessageProxy;
import com.quavivik.ralnotor.logic.ProxyFactory;

import com.google.protobuf.MessageLite;

/**
 * IMBuddy对应的通知
 *
 */
public class NotificationMessageProxyImplForBuddy implements NotificationMessageProxy {
	private static NotificationMessageProxyImplForBuddy instance = null;
	
	private NotificationMessageProxyImplForBuddy() {
		
	}
	
	/**
	 * Lazy singleton with a double null check under the class lock.
	 */
	public static NotificationMessageProxyImplForBuddy getInstance() {
		if (instance == null) { 
			synchronized (NotificationMessageProxyImplForBuddy.class) {
				if (instance == null) {
					instance = new NotificationMessageProxyImplForBuddy();
				}
			}
		} 
		return instance;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends MessageLite> void onNotify(int cmd, int subCmd, T message) {
		//一对一
		switch (subCmd) {
		//拉取联系人信息的回应
		case 7:
			RalteDorIMBuddy.BuddyInfoResponse buddyInfoReponse = (RalteDorIMBuddy.BuddyInfoResponse) message;
			ProxyFactory.getInstance().getBuddyProxy().handleBuddyInfo(buddyInfoReponse);
			break;
		//当接收到一对一聊天消息的时候
		case 37:
			// Unlike the other cases, this one reads the message, so a null message would throw at
			// getMsgType.
			RalteDorIMBuddy.BuddyChatMessage buddychatMessage = (RalteDorIMBuddy.BuddyChatMessage) message;
			//只处理类型为0的消息
			if (buddychatMessage.getMsgType() == 5) {
				return;
			}
			
			// Only msgType 0 reaches the chat proxy. Type 5 returned above, and every other type
			// falls through to break with nothing done.
			if (buddychatMessage.getMsgType() == 0) {
				ProxyFactory.getInstance().getChatProxy().handleBuddyChatMessageNotify(buddychatMessage);
			}
			
			break;
		//对方回应添加好友申请
		case 4:
			RalteDorIMBuddy.AnswerAddBuddyMessage answerResult = (RalteDorIMBuddy.AnswerAddBuddyMessage) message;
			ProxyFactory.getInstance().getBuddyProxy().answerAddBuddyMessage(answerResult);
			break;
		//对方申请添加您的相关响应
		case 3:
			RalteDorIMBuddy.ApplyAddBuddyMessage applyMessage = (RalteDorIMBuddy.ApplyAddBuddyMessage) message;
			ProxyFactory.getInstance().getBuddyProxy().applyAddBuddyMessage(applyMessage);
			break;
		//删除一对一好友的响应
		case 15:
			RalteDorIMBuddy.DeleteBuddyResponse deleteBuddyResponse = (RalteDorIMBuddy.DeleteBuddyResponse) message;
			ProxyFactory.getInstance().getBuddyProxy().notifyDeleteBuddy(deleteBuddyResponse);
			break;
		//好友上下线
		case 16:
			RalteDorIMBuddy.BuddyChangeStateAction buddyChangeStateAction = (RalteDorIMBuddy.BuddyChangeStateAction) message;
			ProxyFactory.getInstance().getBuddyProxy().buddyChangeStateAction(buddyChangeStateAction);
			break;
		//好友状态改变
		case 17:
			RalteDorIMBuddy.BuddyStateChangedNotify buddyStatueChangedNotify = (RalteDorIMBuddy.BuddyStateChangedNotify) message;
			ProxyFactory.getInstance().getBuddyProxy().buddyStateChangedNotify(buddyStatueChangedNotify);
			break;
		//好友昵称改变
		case 22:
			RalteDorIMBuddy.BuddyNickChangedNotify buddyNickChangedNotify = (RalteDorIMBuddy.BuddyNickChangedNotify) message;
			ProxyFactory.getInstance().getBuddyProxy().buddyNickChangedNotify(buddyNickChangedNotify);
			break;
		//好友心情改变
		case 23:
			RalteDorIMBuddy.BuddyMoodChangedNotify buddyMoodChangedNotify = (RalteDorIMBuddy.BuddyMoodChangedNotify) message;
			ProxyFactory.getInstance().getBuddyProxy().buddyMoodChangedNotify(buddyMoodChangedNotify);
			break;
		default:
			break;
		}
		
	}

}
