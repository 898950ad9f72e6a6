/*
 * Login flow kinds, each tied to a fixed integer code. fromValue scans every constant for that
 * code and returns null for an unknown one, such as 4.
 */
package com.quavivik.ralnotor.module.login;

public enum LoginFlow
{
	FOREGROUND_MANUAL(1),
	FOREGROUND_AUTO(2),
	BACKGROUND(3);
	
	private int value = 0;
	
	private LoginFlow(int value) {
		this.value = value;
	}
	
	public int value() {
		return value;
	}
	
	public static LoginFlow fromValue(int value) {
		LoginFlow[] status = LoginFlow.values();
		for (LoginFlow item : status) {
			if (item.value == value) {
				return item;
			}
		}
		
		return null;
	}
}
