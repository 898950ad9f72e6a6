/*
 * Declares discussion operations: inviting, removing and quitting members, creating, info and list
 * queries, member limits, topic changes and chat. Methods with a ServiceCallBack name their
 * response type. quitDiscuss, getDiscussOfflineMessage, ackMessage and sendMessage take only the
 * request message and return nothing, so no reply is declared for them.
 */
package com.quavivik.ralnotor.remote;

import raltedor.pb.im.discuss.RalteDorIMDiscuss;

import com.quavivik.ralnotor.common.ServiceCallBack;

public interface DiscussService {

    /**
     * Inviting and removing members both take callbacks, while quitDiscuss takes none.
     */
    void inviteDiscuss(RalteDorIMDiscuss.InviteUserRequest request, ServiceCallBack<RalteDorIMDiscuss.InviteUserResponse> callback);

    void quitDiscuss(RalteDorIMDiscuss.QuitDiscussAction request);

    void createDiscuss(RalteDorIMDiscuss.CreateDiscussRequest request, ServiceCallBack<RalteDorIMDiscuss.CreateDiscussResponse> callback);

    void getBasicDiscussInfo(RalteDorIMDiscuss.DiscussBaseInfoRequest request, ServiceCallBack<RalteDorIMDiscuss.DiscussBaseInfoResponse> callback);

    void getDiscussMemberList(RalteDorIMDiscuss.DiscussMemberListRequest request, ServiceCallBack<RalteDorIMDiscuss.DiscussMemberListResponse> callback);

    void getDiscussList(RalteDorIMDiscuss.DiscussListRequest request, ServiceCallBack<RalteDorIMDiscuss.DiscussListResponse> callback);

    /**
     * queryDiscussDefaultMemberLimit and queryDiscussMemberLimit use separate request and response
     * types, so they cannot be swapped.
     */
    void queryDiscussDefaultMemberLimit(RalteDorIMDiscuss.DefaultMemberLimitRequest request, ServiceCallBack<RalteDorIMDiscuss.DefaultMemberLimitResponse> callback);

    void queryDiscussMemberLimit(RalteDorIMDiscuss.QueryMemberLimitRequest request, ServiceCallBack<RalteDorIMDiscuss.QueryMemberLimitResponse> callback);

    void getDiscussOfflineMessage(RalteDorIMDiscuss.RequestOfflineMessageAction request);

    void ackMessage(RalteDorIMDiscuss.DiscussChatMessageAck request);

    /**
     * Unlike BuddyService.sendMessage, this takes no callback.
     */
    void sendMessage(RalteDorIMDiscuss.DiscussChatMessage request);

    void getDiscussInfoForApp(RalteDorIMDiscuss.DiscussInfoForAppRequest request, ServiceCallBack<RalteDorIMDiscuss.DiscussInfoForAppResponse> callback);

    void modifyDiscussTopic(RalteDorIMDiscuss.ModifyDiscussTopicRequest request, ServiceCallBack<RalteDorIMDiscuss.ModifyDiscussTopicResponse> callback);

    void removeDiscussUser(RalteDorIMDiscuss.RemoveDiscussMemberRequest request, ServiceCallBack<RalteDorIMDiscuss.RemoveDiscussMemberResponse> callback);
}
