/*
 * Handles user-info notifications by subCmd. 27 passes a flower-change notify and 46 passes a
 * set-mute-group response, both to the user proxy. Any other subCmd returns at once without
 * logging.
 */
package com.quavivik.ralnotor.logic.impl;

import raltedor.pb.im.userinfo.RalteDorIMUserInfo;

import com.quavivik.ralnotor.logic.NotificationMessageProxy;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.utils.LogUtils;

import com.google.protobuf.MessageLite;

public class NotificationMessageProxyImplForUserInfo implements NotificationMessageProxy {
	
	private static NotificationMessageProxyImplForUserInfo sInstance = null;
	
	private NotificationMessageProxyImplForUserInfo(){};
	
	/**
	 * Lazy singleton with a double null check under the class lock.
	 */
	public static NotificationMessageProxyImplForUserInfo getInstance(){
		if(sInstance == null){
			synchronized (NotificationMessageProxyImplForUserInfo.class) {
				if(sInstance == null){
					sInstance = new NotificationMessageProxyImplForUserInfo();
				}
			}
		}
		return sInstance;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends MessageLite> void onNotify(int cmd, int subCmd, T message) {
		
		RalteDorIMUserInfo.FlowerChnageNotify flowerChnageNotify = null;
		RalteDorIMUserInfo.SetMuteGroupResponse setMuteGroupResponse = null;
		switch (subCmd) {
		case 27:
			flowerChnageNotify = (RalteDorIMUserInfo.FlowerChnageNotify) message;
			// Casting a null message succeeds, so this test is what stops null from reaching the
			// user proxy. The log line carries cmd and subCmd so the dropped notification can be
			// traced.
			if(flowerChnageNotify!=null){
				ProxyFactory.getInstance().getUserProxy().userFlowerChangedNotify(flowerChnageNotify);
			}else{
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
				return;
			}
			break;
			
		case 46:
			setMuteGroupResponse = (RalteDorIMUserInfo.SetMuteGroupResponse) message;
			// The same null guard as case 27, applied to the mute response.
			if(setMuteGroupResponse != null){
				ProxyFactory.getInstance().getUserProxy().notifySetGroupMute(setMuteGroupResponse);
			}else{
				LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
				return;
			}
		break;
		default:
			return;
		}
	}

}
