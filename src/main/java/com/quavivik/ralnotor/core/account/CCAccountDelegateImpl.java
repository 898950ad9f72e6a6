/*
 * Adapts the core account delegate to the OnCCAccountDelegate interface by forwarding each call
 * unchanged, so token type, access and refresh tokens and the anonymous-login switch all come from
 * the wrapped CCCoreAccountDelegate.
 */
package com.quavivik.ralnotor.core.account;

import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.core.CCCoreAccountDelegate;

public class CCAccountDelegateImpl implements OnCCAccountDelegate {
    /**
     * Set only by the constructor and never null-checked, so it must be non-null before any getter
     * runs.
     */
    private CCCoreAccountDelegate coreAccountDelegate;

    public CCAccountDelegateImpl(CCCoreAccountDelegate accountDelegate) {
        this.coreAccountDelegate = accountDelegate;
    }

    @Override
    public int getTokenType() {
        return coreAccountDelegate.getTokenType();
    }

    @Override
    public String getAccessToken() {
        return coreAccountDelegate.getAccessToken();
    }

    @Override
    public String getRefreshToken() {
        return coreAccountDelegate.getRefreshToken();
    }

    @Override
    public boolean enableAnonymous() {
        return coreAccountDelegate.enableAnonymous();
    }
}
