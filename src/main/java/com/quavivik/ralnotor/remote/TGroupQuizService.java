/*
 * Declares answer-card requests in two shapes. One is a sub-command id plus a typed request with a
 * TGroupCommandBase callback. The other is the generic PacketBase TGroupRequest/TGroupResponse
 * pair.
 */
package com.quavivik.ralnotor.remote;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.pb.PacketBase;

public interface TGroupQuizService {

    void requestAnswerCard(int subCmdId, RalteDorTGroupQuiz.TGroupAnswerCardRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    /**
     * This and the next method have identical parameter types, so only the method name tells them
     * apart.
     */
    void requestAnswerCardInfo(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);
    void requestCommitAnswerCard(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    void requsetAnswerCardStatus(int subCmdId, RalteDorTGroupQuiz.TGroupAnswerCardStatusRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

}
