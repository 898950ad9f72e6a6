package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.legality.PacketLegality;

public interface TextLegalityProxy {
	/**
	 * 上报文字给达摩剑
	 * @param groupID 群 ID
	 * @param text 需要检查的文字
	 * @param type 检查类型
	 * @param callBack 回调
	 */
	public void checkSensitiveWords(int groupID, String text, PacketLegality.BussinessType type,ProxyCallBack<Integer> callBack);
	
	/**
	 * Takes only the raw LegalityNotify; it has no group id or callback parameter.
	 */
	public void notifyLegalitySensitiveWordsResult(PacketBase.LegalityNotify legalityNotify);
}
