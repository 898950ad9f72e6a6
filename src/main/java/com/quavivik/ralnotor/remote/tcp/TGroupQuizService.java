/*
 * Declares the answer-card operations of the TGroup layer, each reporting back through a
 * ServiceCallBack. Methods that take an event ID and a RalteDorTGroupQuiz request get a
 * TGroupCommandBase reply, while those that take a PacketBase.TGroupRequest get a TGroupResponse.
 */
package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.pb.PacketBase;

/**
 * 描述：答题卡相关接口
 */
public interface TGroupQuizService {

    /**
     * Sends the answer-card request for the given eventID. The reply is delivered to the callback
     * as a TGroupCommandBase.
     */
    void requestAnswerCard(int eventID, RalteDorTGroupQuiz.TGroupAnswerCardRequest tGroupAnswerCardRequest, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> tGroupCommandBaseServiceCallBack);

    /**
     * 向SERVER发送答题卡详情
     */
    void requestAnswerCardInfo(PacketBase.TGroupRequest tGroupRequest, ServiceCallBack<PacketBase.TGroupResponse> tGroupResponseServiceCallBack);

    /*  行为接口，提交答题卡 */
    void requestCommitAnswerCard(PacketBase.TGroupRequest tGroupRequest, ServiceCallBack<PacketBase.TGroupResponse> tGroupResponseServiceCallBack);

    /* 请求答题卡状态 */
    void requsetAnswerCardStatus(int eventID, RalteDorTGroupQuiz.TGroupAnswerCardStatusRequest tGroupAnswerCardStatusRequest, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> tGroupCommandBaseServiceCallBack);

}
