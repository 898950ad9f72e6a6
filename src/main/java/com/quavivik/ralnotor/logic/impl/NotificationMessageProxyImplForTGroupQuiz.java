/*
 * Routes two quiz notifications for a group to the TGroupQuizProxy from ProxyFactory. Each payload
 * arrives as a TGroupCommandBase, with the quiz message carried as a protobuf extension, so each
 * case checks hasExtension before getExtension and passes the group id along with the message. A
 * null payload or a missing extension only writes a debug log, and other subCmd values are
 * ignored. One shared instance is created on the first getInstance call under a class-level lock.
 */
package com.quavivik.ralnotor.logic.impl;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz;

import com.quavivik.ralnotor.logic.NotificationMessageProxy;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.utils.LogUtils;

import com.google.protobuf.MessageLite;

public class NotificationMessageProxyImplForTGroupQuiz implements NotificationMessageProxy {

    private static NotificationMessageProxyImplForTGroupQuiz instance = null;

    private NotificationMessageProxyImplForTGroupQuiz() {
    }

    public static NotificationMessageProxyImplForTGroupQuiz getInstance() {

        // The check outside the lock avoids locking once the instance exists; the repeated check
        // inside stops a second creation when two callers race.
        if (instance == null) {
            synchronized (NotificationMessageProxyImplForTGroupQuiz.class) {
                if (instance == null) {
                    instance = new NotificationMessageProxyImplForTGroupQuiz();
                }
                return instance;
            }
        }
        return instance;
    }

    @Override
    public <T extends MessageLite> void onNotify(int cmd, int subCmd, T payload) {
        // Only subCmd 32988 (answer-card status) and 32991 (answer card) are handled; cmd is used
        // only in the log text.
        switch (subCmd) {
            case 32988:
                RalteDorTGroupBase.TGroupCommandBase baseCmd = (RalteDorTGroupBase.TGroupCommandBase) payload;
                // The null check comes before hasExtension, so a null payload reaches the log
                // branch instead of throwing.
                if (baseCmd != null && baseCmd.hasExtension(RalteDorTGroupQuiz.answerCardStatusNotify)) {
                    RalteDorTGroupQuiz.TGroupAnswerCardStatusNotify notify = baseCmd.getExtension(RalteDorTGroupQuiz.answerCardStatusNotify);
                    // The group id comes from the base command, not from the extension message.
                    ProxyFactory.getInstance().getTGroupQuizProxy().notifyAnswerCardStatus(baseCmd.getGroupId(), notify);
                } else {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }
                break;
            case 32991:
                RalteDorTGroupBase.TGroupCommandBase baseNotify = (RalteDorTGroupBase.TGroupCommandBase) payload;
                // Same pattern as the status case, but it looks for the answerCardNotify extension
                // and calls notifyAnswerCard.
                if (baseNotify != null && baseNotify.hasExtension(RalteDorTGroupQuiz.answerCardNotify)) {
                    RalteDorTGroupQuiz.TGroupAnswerCardNotify notify = baseNotify.getExtension(RalteDorTGroupQuiz.answerCardNotify);
                    ProxyFactory.getInstance().getTGroupQuizProxy().notifyAnswerCard(baseNotify.getGroupId(), notify);
                } else {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }
                break;
        }
    }
}
