/*
 * Two callbacks, each taking a callback name and a data string.
 */
package com.quavivik.ralnotor.listener;

public interface OnScriptCallbackListener {
	public void callClient(String callback, String data);
	
	public void callBack(String callback, String data);
}
