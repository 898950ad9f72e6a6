/*
 * Hands the live engine the current account credentials: requestAuth copies the token type, access
 * token and refresh token from the account data singleton into a new AuthorizeObject and passes it
 * to onSuccess before returning.
 */
package com.quavivik.ralnotor.module.live;

import android.content.Context;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.live.engine.model.AuthorizeObject;
import com.quavivik.ralnotor.live.engine.shell.CCLAuthorizeShell;

/**
 * CCLAuthorizeShell Implement; Authorize Shell
 *
 * @see com.quavivik.ralnotor.live.engine.shell.CCLAuthorizeShell
 */
public class CCLAuthorizeShellImpl implements CCLAuthorizeShell {

    @Override
    public void requestAuth(Context context, OnAuthorizeCallback callback) {
        AuthorizeObject authorizeObject = new AuthorizeObject();
        authorizeObject.setTokenType(CCAccountDataManager.getInstance().getTokenType());
        authorizeObject.setAccessToken(CCAccountDataManager.getInstance().getAccessToken());
        authorizeObject.setRefreshToken(CCAccountDataManager.getInstance().getRefreshToken());
        // No token value is checked, so success is reported whatever the account holds.
        callback.onSuccess(context, authorizeObject);
    }
}
