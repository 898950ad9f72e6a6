/*
 * Logout flow kinds with fixed integer codes; fromValue returns the constant with a matching code,
 * or null when none matches.
 */
package com.quavivik.ralnotor.module.login;

public enum LogoutFlow
{
	LOGOUT_MANUAL(1),
	LOGOUT_AUTO(2);
	
	private int value = 0;
	
	private LogoutFlow(int value) {
		this.value = value;
	}
	
	public int value() {
		return value;
	}
	
	public static LogoutFlow fromValue(int value) {
		LogoutFlow[] status = LogoutFlow.values();
		for (LogoutFlow item : status) {
			if (item.value == value) {
				return item;
			}
		}
		
		return null;
	}
}
