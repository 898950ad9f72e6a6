/*
 * Sends quiz answer-card requests for a classroom group under main command 12. The status and
 * answer-card calls go through sendRequest with a typed TGroupCommandBase extension and a group
 * id. The info and commit calls forward a caller-built TGroupRequest with body cases
 * TGROUP_REQUEST and TGROUP_RESPONSE. Each method only forwards, so results come back through the
 * callbacks.
 */
package com.quavivik.ralnotor.remote.tcp.impl;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.tcp.TGroupQuizService;
import com.quavivik.pb.PacketBase;

/**
 * 答题服务
 *
 */
public class TGroupQuizServiceImpl implements TGroupQuizService {
    private static TGroupQuizServiceImpl instance;

    /**
     * Lazily created singleton, checked for null before and after taking the class lock.
     */
    public static TGroupQuizServiceImpl getInstance() {
        if (instance == null) {
            synchronized (TGroupQuizServiceImpl.class) {
                if (instance == null) {
                    instance = new TGroupQuizServiceImpl();
                }
            }
        }
        return instance;
    }

    private TGroupQuizServiceImpl() {
    }

    /**
     * MAIN_CMD serves the sendRequest path and GROUP_MAIN_CMD serves the TGroupRequest path; both
     * are 12, so changing one alone would send the two kinds of quiz request under different main
     * commands.
     */
    private final static int MAIN_CMD = 12;
    private static final int GROUP_MAIN_CMD = 12;

    /**
     * @param groupId
     * @param request
     * @param back
     */
    @Override
    public void requsetAnswerCardStatus(int groupId,
                                        RalteDorTGroupQuiz.TGroupAnswerCardStatusRequest request,
                                        ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> back) {
        // Function 32986; answerCardStatusRequest fixes the request type, and the group id is
        // passed beside the request.
        sendRequest(32986,
                RalteDorTGroupQuiz.answerCardStatusRequest, request, groupId, back);
    }

    @Override
    public void requestAnswerCard(int groupId,
                                  RalteDorTGroupQuiz.TGroupAnswerCardRequest TGroupAnswerCardRequest,
                                  ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> back) {
        sendRequest(32989, RalteDorTGroupQuiz.answerCardRequest,
                TGroupAnswerCardRequest, groupId, back);
    }

    @Override
    public void requestAnswerCardInfo(PacketBase.TGroupRequest tGroupRequest, ServiceCallBack<PacketBase.TGroupResponse> back) {
        // The group id is whatever the caller put in tGroupRequest; function 170 here and 182
        // below use the same body cases and differ only in that number.
        RemoteUtils.tcpRequest(GROUP_MAIN_CMD, 170, PacketBase.Packet.BodyCase.TGROUP_REQUEST,
                tGroupRequest, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, back);
    }

    @Override
    public void requestCommitAnswerCard(PacketBase.TGroupRequest tGroupRequest, ServiceCallBack<PacketBase.TGroupResponse> back) {
        RemoteUtils.tcpRequest(GROUP_MAIN_CMD, 182, PacketBase.Packet.BodyCase.TGROUP_REQUEST,
                tGroupRequest, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, back);
    }

    /**
     * 发送远程调用新格式通信
     *
     * @param function    功能编号
     * @param extension   扩展
     * @param t1          请求内容
     * @param groupId     教室号
     * @param serviceBack 远程调用回调接口
     * @param <T1>        请求类型
     * @param <T2>        解析包范型
     */
    private <T1 extends MessageLite, T2 extends MessageLite> void sendRequest(int function,
                                                                             GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase, T1> extension,
                                                                             T1 t1,
                                                                             int groupId,
                                                                             ServiceCallBack<T2> serviceBack) {
        // Forwards to RemoteUtils.tcpRequest with MAIN_CMD in front; T2 follows the callback's
        // declared type.
        RemoteUtils.tcpRequest(MAIN_CMD, function, extension, t1, groupId, serviceBack);
    }
}
