package com.quavivik.ralnotor.listener;

/**
 * A single flag switches message-handling filtering on or off for the receiver.
 */
public interface OnChatMsgFilterListener {

	/**
	 * 是否过滤处理消息
	 * @param isMsgFilter 是否需要过滤消息的处理操作
	 */
	public void onMsgFilter(boolean isMsgFilter);
	
}
