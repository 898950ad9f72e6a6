package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;

/**
 * description: 群邀请码服务接口
 */
public interface GroupInvitationCodeService {
    /**
     * description: 获取指定群的邀请码信息
     * @param token
     * @param invitationCode
     * @param callBack
     */
    public void getInviteInfo(final String token, final String invitationCode, final ServiceCallBack<String> callBack);

    /**
     * description:获取指定邀请码对应的群信息
     * @param token
     * @param invitationCode
     * @param callBack
     */
    public void getInviteCodeGroupInfo(final String token, final String invitationCode, final ServiceCallBack<String> callBack);



}
