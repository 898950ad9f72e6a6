package com.quavivik.account.api.model.convert;

import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.resp.CreateAnonymousUserResponse;
import com.quavivik.account.api.model.resp.GetUserBasicInfoResponseData;

/**
 * Turns the account server's answers into the UserInfo that AccountManager keeps.
 */
public final class ModuleConvert {

    private ModuleConvert() {
    }

    /**
     * A new guest account.
     */
    public static UserInfo userInfo(CreateAnonymousUserResponse.Data data) {
        UserInfo userInfo = new UserInfo();
        if (data != null) {
            userInfo.setUserId(data.getUserId());
            userInfo.setUserName(data.getUserName());
            userInfo.setAccessToken(data.getAccessToken());
            userInfo.setRefreshToken(data.getRefreshToken());
            userInfo.setExpireIn(data.getExpireIn());
        }
        userInfo.setGuest(true);
        return userInfo;
    }

    /**
     * The basic information of an account; its mobile number stays as the server sent it.
     */
    public static UserInfo useinfo(GetUserBasicInfoResponseData data) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(data.getUserId());
        userInfo.setUserName(data.getUsername());
        userInfo.setNickName(data.getNickName());
        userInfo.setAvatar(data.getAvatar());
        userInfo.setEmail(data.getEmail());
        userInfo.setMobile(data.getMobile());
        userInfo.setSignature(data.getSignature());
        userInfo.setAuditing(data.isAuditing());
        return userInfo;
    }
}
