/*
 * Single callback for hiding the input content panel and keyboard.
 */
package com.quavivik.ralnotor.listener;

public interface OnHidePanelAndKeyboardListener {
	
	/**
	 * 隐藏输入内容面板及键盘
	 */
	public void hidePanelAndKeyboard();
	
}
