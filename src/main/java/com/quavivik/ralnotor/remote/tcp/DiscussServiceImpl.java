/*
 * Sends discussion-group requests over TCP. Each method makes one RemoteUtils.tcpRequest call with
 * 9 as the first command value and its own sub-command. Methods that take a callback pass it on
 * for the typed reply, while sendMessage, ackMessage, getDiscussOfflineMessage and quitDiscuss
 * pass null. Callers share one instance that getInstance creates on first use.
 */
package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.im.discuss.RalteDorIMDiscuss;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.remote.DiscussService;
import com.quavivik.ralnotor.remote.RemoteUtils;

/**
 * 讨论组相关接口实现类
 * 
 */
public class DiscussServiceImpl implements DiscussService {

    /**
     * Assigned only inside the class-locked block of getInstance.
     */
    private static DiscussServiceImpl instance = null;

    private DiscussServiceImpl() {
    };

    /**
     * 获取讨论组相关接口对象
     * 
     * @return 讨论组相关接口对象
     */
    public static DiscussServiceImpl getInstance() {

        if (null == DiscussServiceImpl.instance) {
            synchronized (DiscussServiceImpl.class) {
                // Second check under the lock, so two threads that both saw null do not build two
                // instances.
                if (null == DiscussServiceImpl.instance) {
                    DiscussServiceImpl.instance = new DiscussServiceImpl();
                }

                return DiscussServiceImpl.instance;
            }
        }
        return DiscussServiceImpl.instance;
    }

    @Override
    public void sendMessage(final RalteDorIMDiscuss.DiscussChatMessage request) {
        // Sub-command 36 with no callback. ackMessage uses 37, the next number.
        RemoteUtils.tcpRequest(9, 36, request, null);
    }

    @Override
    public void getDiscussList(final RalteDorIMDiscuss.DiscussListRequest request,
            final ServiceCallBack<RalteDorIMDiscuss.DiscussListResponse> back) {
        // The sub-commands in this class are all different: 1, 3, 7, 9, 12, 14, 16, 20, 24, 30,
        // 33, 36, 37 and 38.
        RemoteUtils.tcpRequest(9, 12, request, back);
    }

    @Override
    public void getBasicDiscussInfo(final RalteDorIMDiscuss.DiscussBaseInfoRequest request,
            final ServiceCallBack<RalteDorIMDiscuss.DiscussBaseInfoResponse> back) {
        RemoteUtils.tcpRequest(9, 14, request, back);
    }

    @Override
    public void getDiscussInfoForApp(final RalteDorIMDiscuss.DiscussInfoForAppRequest request,
            final ServiceCallBack<RalteDorIMDiscuss.DiscussInfoForAppResponse> back) {
        // Same request and reply pattern as getBasicDiscussInfo, but under sub-command 38 with the
        // ...ForApp message types.
        RemoteUtils.tcpRequest(9, 38, request, back);
    }
    
    @Override
    public void getDiscussMemberList(final RalteDorIMDiscuss.DiscussMemberListRequest request,
            final ServiceCallBack<RalteDorIMDiscuss.DiscussMemberListResponse> back) {
        RemoteUtils.tcpRequest(9, 16, request, back);
    }

    @Override
    public void createDiscuss(final RalteDorIMDiscuss.CreateDiscussRequest request,
            final ServiceCallBack<RalteDorIMDiscuss.CreateDiscussResponse> back) {
        RemoteUtils.tcpRequest(9, 1, request, back);
    }

    @Override
    public void inviteDiscuss(final RalteDorIMDiscuss.InviteUserRequest request,
            final ServiceCallBack<RalteDorIMDiscuss.InviteUserResponse> back) {
        RemoteUtils.tcpRequest(9, 3, request, back);
    }

    @Override
    public void ackMessage(final RalteDorIMDiscuss.DiscussChatMessageAck request) {
        // No callback, so this method gives the caller no confirmation.
        RemoteUtils.tcpRequest(9, 37, request, null);
    }
    
    @Override
    public void getDiscussOfflineMessage(final RalteDorIMDiscuss.RequestOfflineMessageAction request) {
        // Only the request goes out here. Because the callback is null, nothing comes back through
        // this method.
        RemoteUtils.tcpRequest(9, 20, request, null);
    }

    @Override
    public void queryDiscussMemberLimit(final RalteDorIMDiscuss.QueryMemberLimitRequest request,
            final ServiceCallBack<RalteDorIMDiscuss.QueryMemberLimitResponse> back) {
        // queryDiscussMemberLimit (33) and queryDiscussDefaultMemberLimit (24) are separate
        // requests with their own message types.
        RemoteUtils.tcpRequest(9, 33, request, back);
    }

    @Override
    public void removeDiscussUser(final RalteDorIMDiscuss.RemoveDiscussMemberRequest request,
            final ServiceCallBack<RalteDorIMDiscuss.RemoveDiscussMemberResponse> back) {
        RemoteUtils.tcpRequest(9, 30, request, back);
    }

    @Override
    public void modifyDiscussTopic(final RalteDorIMDiscuss.ModifyDiscussTopicRequest request,
            final ServiceCallBack<RalteDorIMDiscuss.ModifyDiscussTopicResponse> back) {
        // The sub-command 9 here is a separate argument from the first command value, which is
        // also 9.
        RemoteUtils.tcpRequest(9, 9, request, back);
    }

    @Override
    public void quitDiscuss(final RalteDorIMDiscuss.QuitDiscussAction request) {
        // Sent with no callback, so any result of quitting does not come back through this method.
        RemoteUtils.tcpRequest(9, 7, request, null);
    }

    @Override
    public void queryDiscussDefaultMemberLimit(final RalteDorIMDiscuss.DefaultMemberLimitRequest request,
            final ServiceCallBack<RalteDorIMDiscuss.DefaultMemberLimitResponse> back) {
        RemoteUtils.tcpRequest(9, 24, request, back);
    }

}
