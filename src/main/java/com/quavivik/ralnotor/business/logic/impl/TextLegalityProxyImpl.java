/*
 * Checks text for sensitive words through a remote legality service and reports the outcome to a
 * caller's callback. It also turns pushed check notifications into a chat message for the UI.
 * checkSensitiveWords builds a LegalitySensitiveWordsCheckReq, wraps it in a LegalityRequest and
 * sends it with an anonymous ServiceCallBack. That callback maps the response's retCode and scope
 * bits onto the caller's ProxyCallBack. notifyLegalitySensitiveWordsResult picks a chat category
 * from the notification type, builds the message and sends the first one to the discuss or general
 * UI notify proxy.
 */
package com.quavivik.ralnotor.business.logic.impl;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TextLegalityProxy;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.business.utils.PacketPBUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.MessageVo.CATEGORY;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.PacketBase.LegalityNotify;
import com.quavivik.pb.PacketBase.LegalityRequest;
import com.quavivik.pb.PacketBase.LegalityResponse;
import com.quavivik.pb.legality.PacketLegality;
import com.quavivik.pb.legality.PacketLegality.BussinessType;
import com.quavivik.pb.legality.PacketLegality.LegalitySensitiveWordsCheckNtf;
import com.quavivik.pb.legality.PacketLegality.LegalitySensitiveWordsCheckReq;
import com.quavivik.pb.legality.PacketLegality.LegalitySensitiveWordsCheckReq.Builder;
import com.quavivik.pb.legality.PacketLegality.LegalitySensitiveWordsCheckRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :  房间敏感词检测
 */
public class TextLegalityProxyImpl implements TextLegalityProxy {
	
	/**
	 * Result codes and scope bit values (1, 2, 4, 8). RESULT_ERROR and RESULT_GROUP_RESERVE are
	 * both 1: the first is compared with retCode and the second with scope bits.
	 */
	public static final int RESULT_ACCOUNT_RESERVE = 8;
	public static final int RESULT_ERROR = 1;
	public static final int RESULT_GROUP_RESERVE = 1;
	public static final int RESULT_OFFICIAL_RESERVE = 4;
	public static final int RESULT_OK = 0;
	public static final int RESULT_PRIVATE_RESERVE = 2;
	
	private static final String TAG = TextLegalityProxyImpl.class.getSimpleName();
	private static TextLegalityProxy instance = null;
	private static byte[] lock = new byte[0];

	private TextLegalityProxyImpl() {
	}

	/**
	 * Creates the single instance lazily under lock; the second null check stops two threads that
	 * both saw null from creating two instances.
	 */
	public static TextLegalityProxy getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new TextLegalityProxyImpl();
				}
				return instance;
			}
		} else {
			return instance;
		}
	}

	@Override
	public void checkSensitiveWords(int userId, String content, BussinessType type, final ProxyCallBack<Integer> callBack) {
		
		LogUtils.d(TAG, "checkSensitiveWords request");
		
		// The caller's callback runs onSuccess only for retCode 0. RetCode 1 is a failure with scope.
		// Any other retCode, a null response or a missing extension is reported as a failure.
		ServiceCallBack<PacketBase.LegalityResponse> serviceCallBack = new ServiceCallBack<PacketBase.LegalityResponse>() {
			
			@Override
			public void onSuccess(LegalityResponse data) {
				
				LogUtils.d(TAG, "checkSensitiveWords response success");
				
				if(data != null && data.hasExtension(PacketLegality.sensitiveWordsCheckRsp)){
					
					LegalitySensitiveWordsCheckRsp response = data.getExtension(PacketLegality.sensitiveWordsCheckRsp);
					
					if(callBack != null) {
						
						if(response.getRetCode() == RESULT_OK){
							callBack.onSuccess(response.getRetCode());
						} else if(response.getRetCode() == RESULT_ERROR){
							
							// The group bit is tested before the official bit. Scope 5 (1|4)
							// reports RESULT_GROUP_RESERVE, scope 4 reports
							// RESULT_OFFICIAL_RESERVE, and scope 2 is passed on unchanged as the
							// failure code.
							if( (response.getScope() & 1) == RESULT_GROUP_RESERVE ){
								callBack.onFailure(RESULT_GROUP_RESERVE, response.getContent());
							}else if( (response.getScope() & 4) == RESULT_OFFICIAL_RESERVE ){
								callBack.onFailure(RESULT_OFFICIAL_RESERVE, response.getContent());
							}else{
								callBack.onFailure(response.getScope(), response.getContent());
							}
						} else {
							callBack.onFailure(response.getRetCode(), response.getContent());
						}
					}
				}else{
					LogUtils.d(TAG, "getGroupLiveViewersCount response is null");
					if (callBack != null) {
						// A null response or one without the check extension reaches the caller as
						// code -1 with a null message.
						callBack.onFailure(-1, null);
					}
				}
				
			}
			
			@Override
			public void onFailure(Integer code, String message) {
				
				LogUtils.d(TAG, "checkSensitiveWords response failure");
				
				if (callBack != null) {
					callBack.onFailure(code, message);
				}
			}
		};
		
		Builder builder = PacketLegality.LegalitySensitiveWordsCheckReq.newBuilder();
		builder.setContent(content);
		builder.setUserId(userId);
		
		// Modify-live-info requests ask for scope 5, which is the group bit plus the official bit;
		// every other type asks only for the group bit.
		if(type == BussinessType.BUSSINESS_TYPE_MODIFY_LIVE_INFO){
			builder.setScope(5);
		}else{
			builder.setScope(1);
		}
		
		// The request type is always BUSSINESS_TYPE_GROUP_CARD, so the passed type only changes
		// the scope.
		builder.setType(BussinessType.BUSSINESS_TYPE_GROUP_CARD.getNumber());
		LegalitySensitiveWordsCheckReq req = builder.build();
		
		final LegalityRequest legalityRequest = PacketPBUtils.buildLegalityRequest(
				PacketLegality.sensitiveWordsCheckReq, req);
		
		// The result comes back through serviceCallBack, not through a return value.
		RemoteServiceFactory.getInstance().getTextLegilityService().checkSensitiveWords(legalityRequest, serviceCallBack);
	}
	
	@Override
	public void notifyLegalitySensitiveWordsResult(LegalityNotify legalityNotify) {
		
		LogUtils.d(TAG, "notifyLegalitySensitiveWordsResult");
		
		if(legalityNotify != null && legalityNotify.hasExtension(PacketLegality.sensitiveWordsCheckNtf)){
			
			LegalitySensitiveWordsCheckNtf ntf = legalityNotify.getExtension(PacketLegality.sensitiveWordsCheckNtf);
			
			if(ntf != null){
				
				LogUtils.d(TAG, "notifyLegalitySensitiveWordsResult: retcode:" + ntf.getRetCode() + "; content:" +ntf.getContent());
				
				int userId = ntf.getUserId();
				String content = ntf.getContent();
				
				// If the type matches none of the three branches, the list stays empty and no
				// observer is notified.
				List<MessageVo> vos = new ArrayList<MessageVo>();
				if(ntf.getType() == BussinessType.BUSSINESS_TYPE_GROUP_CHAT.getNumber()){
					vos = ChatUtils.getChatMsgVO(null, 0, userId, 0, content, CATEGORY.GroupChat.getValue(), 
							0L, 0, 0, 0, 0);
				}else if (ntf.getType() == BussinessType.BUSSINESS_TYPE_BUDDY_CHAT.getNumber()){
					vos = ChatUtils.getChatMsgVO(null, 0, userId, 0, content, CATEGORY.Chat.getValue(), 
							0L, 0, 0, 0, 0);
				} else if(ntf.getType() == MessageVo.CATEGORY.GroupDiscussChat.getValue()) {
					vos = ChatUtils.getChatMsgVO(null, 0, userId, 0, content, MessageVo.CATEGORY.GroupDiscussChat.getValue(), 
							0L, 0, 0, 0, 0);
				}
				
				// getChatMsgVO may return null, so it is checked here, and only the first built
				// message is delivered.
				if(vos != null && vos.size() > 0){
					if(ntf.getType() == MessageVo.CATEGORY.GroupDiscussChat.getValue()) {
						ProxyFactory.getInstance().getUINotifyProxyForDiscuss().notifyDiscussSensitiveWordsObserver(vos.get(0));
					} else {
						ProxyFactory.getInstance().getUINotifyProxy().notifySensitiveWordsObserver(vos.get(0));
					}
				}
			}
		}else{
			LogUtils.d(TAG, "notifyLegalitySensitiveWordsResult response result is null");
		}
	}
}
