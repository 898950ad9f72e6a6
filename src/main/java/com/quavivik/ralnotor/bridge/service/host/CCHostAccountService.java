/*
 * Declares host hooks for account events. These cover kick-off by type or with a title,
 * description and button text, kick-out with a description, general error messages, and login and
 * logout. A flag also says whether to fall back to visitor mode after a kick-off or kick-out.
 */
package com.quavivik.ralnotor.bridge.service.host;

import android.content.Context;

public interface CCHostAccountService {

    public void onKickOffAccount(Context context, int type);

    public void onKickOffAccountWithReason(Context context, String title, String desc, String buttonText);

    public void onKickOutAccount(Context context, String desc);

    public void onGeneralErrorMsgEvent(Context context, String errorMsg);

    public void onLoginEvent(Context context);

    public void onLogoutEvent(Context context);

    public boolean isAutoVisitorAfterKickOffOrOut();
}
