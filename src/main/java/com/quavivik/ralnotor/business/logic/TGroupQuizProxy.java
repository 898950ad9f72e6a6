package com.quavivik.ralnotor.business.logic;

import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz;

import com.quavivik.ralnotor.business.tgroup.quiz.object.ACInfo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.pb.PacketBase;

/**
 * Answer-card operations. Requests take an int groupId and report through callbacks. Notifications
 * arrive either as raw TGroupNotify or as decoded RalteDorTGroupQuiz messages with groupId passed
 * separately.
 */
public interface TGroupQuizProxy {
    // 请求答题卡信息
    void requestAnswerCardInfo(int groupId, ProxyCallBack<ACInfo> callback);

    // 请求提交答题卡 info
    void requestCommitAnswerCard(int groupId, int cardId, ProxyCallBack<Integer> callback);

    // 创建答题卡
    void sendAnswerCard(int groupId, String cardContent, ProxyCallBack<String> callback);

    // 获取答题卡状态
    void getAnswerCardStatus(int groupId, ProxyCallBack<Integer> callback);

    // // 历史消息的答题卡通知
    void notifyAnswerCard(int groupId, RalteDorTGroupQuiz.TGroupAnswerCardNotify notify);

    // 答题卡发布通知
    void notifyAnswerCardPublish(final PacketBase.TGroupNotify notify);

    // 答题卡提交通知 for manager
    void notifyCommitAnswerCard(final PacketBase.TGroupNotify notify);

    // 答题卡开放
    void notifyAnswerCardOpen(final PacketBase.TGroupNotify notify);

    // 答题卡关闭
    void notifyAnswerCardClose(final PacketBase.TGroupNotify notify);

    // 答题卡信息通知
    void notifyAnswerCardInfo(final PacketBase.TGroupNotify notify);

    // 答题卡状态
    void notifyAnswerCardStatus(int groupId, RalteDorTGroupQuiz.TGroupAnswerCardStatusNotify notify);
}
