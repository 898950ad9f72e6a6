/*
 * Declares invitation-code operations: getInvitationCodeByRule returns a String for a regex
 * directly, the others return void, and only getInviteCodeGroupInfo delivers a result through a
 * callback.
 */
package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.InvitationCodeGroupVo;

public interface GroupInvitationCodeProxy {
    
    String getInvitationCodeByRule(String regex);
    
    @Deprecated
    void getInvitationCodeByClipboardManager();

    void getInvitationCodeByClipboardManager(String regex);
    
    void getInvitationCodeInfo(String code, String eventID);

    void getInviteCodeGroupInfo(String userToken, String code, ProxyCallBack<InvitationCodeGroupVo> callBack);

}
