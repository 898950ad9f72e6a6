/*
 * Declares two callbacks, onRefresh and onFinish, for a user detail activity.
 */
package com.quavivik.ralnotor.module.addressbook.listener;

public interface OnUserDetailActivityOperationListener {

	public void onRefresh();
	
	public void onFinish();
}
