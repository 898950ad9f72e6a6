/*
 * Callbacks to check chat permission and to request recording permission, reporting through a
 * PermissionCallback.
 */
package com.quavivik.ralnotor.listener;

import com.quavivik.ralnotor.common.callback.PermissionCallback;

public interface OnAuthorityListener {
	/**
	 * 检查聊天权限
	 * @return 是否允许聊天（发消息、申请麦上等）
	 */
	public boolean checkChatAuthority();
	
	/**
	 * 请求录音权限
	 */
	public void requestRecordAuthority(PermissionCallback permissionCallback);
}
