package com.quavivik.ralnotor.listener;

import com.quavivik.ralnotor.model.business.MessageVo;

/**
 * Receives a chat message together with the integer code of the action.
 */
public interface OnChatActionListener {

	/**
	 * 执行操作
	 * @param msgVo 操作的数据模型
	 * @param action 操作代码
	 */
	public void onAction(final MessageVo msgVo, final int action);
	
}
