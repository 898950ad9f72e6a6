/*
 * Answers the core engine's token queries by choosing a source on each call. When CCCoreEngine
 * reports the CC domain, tokens come from CCAccountDataManager. Otherwise they are read through
 * CCLiveDataManager with the context held here. Anonymous-mode permission is passed on to the
 * app-info delegate.
 */
package com.quavivik.ralnotor.live.engine;

import android.content.Context;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.core.CCCoreAccountDelegate;
import com.quavivik.ralnotor.core.CCCoreAppInfoDelegate;
import com.quavivik.ralnotor.core.CCCoreEngine;

public class CCCoreAccountDelegateImpl implements CCCoreAccountDelegate {

    private Context context;

    private CCCoreAppInfoDelegate appInfoDelegate;

    public CCCoreAccountDelegateImpl(Context context, CCCoreAppInfoDelegate appInfoDelegate) {
        this.context = context;
        this.appInfoDelegate = appInfoDelegate;
    }

    @Override
    public String getAccessToken() {
        // The domain is checked on every call rather than once in the constructor, so a domain
        // change affects the next token read without rebuilding this object.
        if(CCCoreEngine.getInstance().isCCDomain()){
            return CCAccountDataManager.getInstance().getAccessToken();
        } else {
            return CCLiveDataManager.getInstance().getAccessToken(context);
        }
    }

    @Override
    public String getRefreshToken() {
        if(CCCoreEngine.getInstance().isCCDomain()){
            return CCAccountDataManager.getInstance().getRefreshToken();
        } else {
            return CCLiveDataManager.getInstance().getRefreshToken(context);
        }
    }

    @Override
    public int getTokenType() {
        if(CCCoreEngine.getInstance().isCCDomain()){
            return CCAccountDataManager.getInstance().getTokenType();
        } else {
            return CCLiveDataManager.getInstance().getTokenType(context);
        }
    }

    @Override
    public boolean enableAnonymous() {
        // A null app-info delegate turns anonymous access off instead of throwing.
        if (appInfoDelegate == null) {
            return false;
        }
        return appInfoDelegate.enableAnonymous();
    }
}
