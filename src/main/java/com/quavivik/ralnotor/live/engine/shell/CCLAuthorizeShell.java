/*
 * Contract for requesting authorization: requestAuth starts it and reports back through the
 * callback's onSuccess, carrying an AuthorizeObject, or onCancel.
 */
package com.quavivik.ralnotor.live.engine.shell;

import android.content.Context;

import com.quavivik.ralnotor.live.engine.model.AuthorizeObject;

public interface CCLAuthorizeShell {
	
	void requestAuth(Context context, OnAuthorizeCallback callBack) ;

	public interface OnAuthorizeCallback {
		
		void onSuccess(Context context, AuthorizeObject authObject) ;
		
		void onCancel(Context context) ;
		
	}
	
}
