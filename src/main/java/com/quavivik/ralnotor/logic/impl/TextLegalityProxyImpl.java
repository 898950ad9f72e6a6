/*
 * Checks text for sensitive words through the legality remote service, and relays server-pushed
 * check results to the UI. checkSensitiveWords sends a request and maps the reply's retCode onto
 * the caller's callback. notifyLegalitySensitiveWordsResult turns a pushed result into a chat
 * MessageVo through ChatUtils and passes it to the sensitive-words observer of the UI notify
 * proxy. The class is used through one lazily created shared instance.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.TextLegalityProxy;
import com.quavivik.ralnotor.logic.utils.ChatUtils;
import com.quavivik.ralnotor.logic.utils.PacketPBUtils;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.legality.PacketLegality;

import java.util.ArrayList;
import java.util.List;

public class TextLegalityProxyImpl implements TextLegalityProxy
{
	/**
	 * These constants are the retCode values that checkSensitiveWords tests as literals: 0 passes,
	 * 1 means sensitive words were found.
	 */
	public static final int RESULT_NO_SENSITIVE = 0;
	public static final int RESULT_HAS_SENSITIVE = 1;
	
	private static final String TAG = TextLegalityProxyImpl.class.getSimpleName();
	/**
	 * A zero-length array serves only as the monitor that guards creation of the instance.
	 */
	private static byte[] lock = new byte[0];
	private static TextLegalityProxy instance = null;

	private TextLegalityProxyImpl() {
	}

	public static TextLegalityProxy getInstance() {
		if (instance == null) {
			// The instance is checked again inside the lock, so a thread that waited there reuses
			// the instance created by the thread before it instead of making a second one.
			synchronized (lock) {
				if (instance == null) {

					instance = new TextLegalityProxyImpl();
				}
				return instance;
			}
		}
		return instance;
	}

	@Override
    public void notifyLegalitySensitiveWordsResult(PacketBase.LegalityNotify notify)
    {
		LogUtils.d(TAG, "notifyLegalitySensitiveWordsResult");
		if(notify == null || !notify.hasExtension(PacketLegality.sensitiveWordsCheckNtf))
		{
			LogUtils.d(TAG, "notifyLegalitySensitiveWordsResult response result is null");
			return;
		}
		PacketLegality.LegalitySensitiveWordsCheckNtf result = notify
				.getExtension(PacketLegality.sensitiveWordsCheckNtf);
		
		if(result != null)
		{
			LogUtils.d(TAG, "notifyLegalitySensitiveWordsResult: retcode:" + result.getRetCode() + "; content:" + result.getContent());
			
			// The user id is turned into a string and parsed back to an int below, so it arrives
			// at ChatUtils as the sender number.
			String formName = String.valueOf(result.getUserId());
			String text = result.getContent();
			
			List<MessageVo> tempList = new ArrayList<MessageVo>(); 
			
			// Group chat results become GroupChat category messages and buddy chat results become
			// Chat messages. Any other business type leaves the list empty, so nothing is sent to
			// the UI.
			if(result.getType() == PacketLegality.BussinessType.BUSSINESS_TYPE_GROUP_CHAT.getNumber())
			{
				tempList = ChatUtils.getChatMsgVO(0, Integer.parseInt(formName) , 0, text, MessageVo.CATEGORY.GroupChat.getValue(), 0, 0);
			}
			else if(result.getType() == PacketLegality.BussinessType.BUSSINESS_TYPE_BUDDY_CHAT.getNumber())
			{
				tempList = ChatUtils.getChatMsgVO(0, Integer.parseInt(formName) , 0, text, MessageVo.CATEGORY.Chat.getValue(), 0, 0);
			}

			if(tempList != null && tempList.size() > 0)
			{
				// Only the first message that ChatUtils builds is forwarded to the observer.
				ProxyFactory.getInstance().getUINotifyProxy().notifySensitiveWordsObserver(tempList.get(0));
			}
		}
    }


	//<editor-fold desc="checkSensitiveWords">
	@Override
	public void checkSensitiveWords(int formNumber, String text, PacketLegality.BussinessType type, final ProxyCallBack<Integer> proxyCallBack)
	{
		LogUtils.d(TAG, "checkSensitiveWords request");
		// Replies are mapped as follows: retCode 0 calls onSuccess(0), and retCode 1 or any other
		// value calls onFailure with that code and the reply's content. A reply without the check
		// extension is reported as onFailure(-1, null). Every path checks proxyCallBack for null
		// first.
		ServiceCallBack<PacketBase.LegalityResponse> callBack = new ServiceCallBack<PacketBase.LegalityResponse>() {

			@Override
			public void onSuccess(PacketBase.LegalityResponse result)
			{
				LogUtils.d(TAG, "checkSensitiveWords response success");
				if (result == null || !result.hasExtension(PacketLegality.sensitiveWordsCheckRsp))
				{
					LogUtils.d(TAG, "getGroupLiveViewersCount response is null");
					if(proxyCallBack!= null)proxyCallBack.onFailure(-1, null);
					return;
				}
				PacketLegality.LegalitySensitiveWordsCheckRsp response = result.getExtension(PacketLegality.sensitiveWordsCheckRsp);
				if(response.getRetCode() == 0)//check pass
				{
					LogUtils.d(TAG, "checkSensitiveWords pass");
					if(proxyCallBack!= null)proxyCallBack.onSuccess(response.getRetCode());
				}
				else if(response.getRetCode() == 1)
				{
					LogUtils.d(TAG, "checkSensitiveWords fail with having sensitive words");
					if(proxyCallBack!= null )proxyCallBack.onFailure(response.getRetCode(), response.getContent());
				}
				else
				{
					if(proxyCallBack!= null)proxyCallBack.onFailure(response.getRetCode(), response.getContent());
				}
			}

			@Override
			public void onFailure(Integer code, String msg)
			{
				LogUtils.d(TAG, "checkSensitiveWords response failure");
				if (proxyCallBack != null)
				{
					proxyCallBack.onFailure(code, msg);
				}
			}

		};
		PacketLegality.LegalitySensitiveWordsCheckReq.Builder builder = PacketLegality.LegalitySensitiveWordsCheckReq.newBuilder();
		builder.setContent(text);
		builder.setUserId(formNumber);
		// When no business type is given, the check is sent as BUSSINESS_TYPE_GROUP_CARD.
		builder.setType(type != null ? type : PacketLegality.BussinessType.BUSSINESS_TYPE_GROUP_CARD);
		PacketBase.LegalityRequest request =  PacketPBUtils.buildLegalityRequest(PacketLegality.sensitiveWordsCheckReq, builder.build());
		
		RemoteServiceFactory.getInstance().getTextLegilityService().checkSensitiveWords(request, callBack);
	}
	//</editor-fold>
}
