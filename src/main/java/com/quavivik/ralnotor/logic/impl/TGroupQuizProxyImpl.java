/*
 * Bridges the group quiz ("answer card") feature between the remote service layer and the UI
 * through a lazily created singleton that keeps no other state. Two message families are handled.
 * Answer card status and answer card commands travel inside TGroupCommandBase with a JSON body,
 * which is deserialized with a Gson TypeToken into quiz VO objects. Demo, question-send, commit,
 * publish and stop messages travel as protobuf extensions on TGroupRequest, TGroupResponse and
 * TGroupNotify, and are copied field by field into ACInfo or ACOptionInfo. Requests wrap the
 * caller's ProxyCallBack in a ServiceCallBack that unpacks the reply, and notifications are
 * unpacked, converted and pushed to the UI notify proxy obtained from ProxyFactory.
 */
package com.quavivik.ralnotor.logic.impl;

import static com.quavivik.pb.tgroup.PacketTGroup.acCommitAnswerNtf;
import static com.quavivik.pb.tgroup.PacketTGroup.acCommitAnswerReq;
import static com.quavivik.pb.tgroup.PacketTGroup.acCommitAnswerRsp;
import static com.quavivik.pb.tgroup.PacketTGroup.acDemoNtf;
import static com.quavivik.pb.tgroup.PacketTGroup.acDemoReq;
import static com.quavivik.pb.tgroup.PacketTGroup.acDemoRsp;
import static com.quavivik.pb.tgroup.PacketTGroup.acPublishAnswerNtf;
import static com.quavivik.pb.tgroup.PacketTGroup.acSendQuestionNtf;
import static com.quavivik.pb.tgroup.PacketTGroup.acStopDemoNtf;

import android.text.TextUtils;

import raltedor.pb.tgroup.base.RalteDorTGroupBase.TGroupCommandBase;
import raltedor.pb.tgroup.base.RalteDorTGroupBase.TGroupSubCmd;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz.TGroupAnswerCardNotify;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz.TGroupAnswerCardRequest;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz.TGroupAnswerCardResponse;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz.TGroupAnswerCardStatusNotify;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz.TGroupAnswerCardStatusRequest;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz.TGroupAnswerCardStatusResponse;

import com.google.gson.reflect.TypeToken;
import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.TGroupQuizProxy;
import com.quavivik.ralnotor.logic.utils.PacketPBUtils;
import com.quavivik.ralnotor.module.tgroup.quiz.object.ACInfo;
import com.quavivik.ralnotor.module.tgroup.quiz.object.ACOptionInfo;
import com.quavivik.ralnotor.module.tgroup.quiz.object.ACOptionItem;
import com.quavivik.ralnotor.module.tgroup.quiz.object.ACQuestionItem;
import com.quavivik.ralnotor.module.tgroup.quiz.object.TGroupQuizBaseVo;
import com.quavivik.ralnotor.module.tgroup.quiz.object.TGroupQuizInfosVo;
import com.quavivik.ralnotor.module.tgroup.quiz.object.TGroupQuizOtherAnswersVo;
import com.quavivik.ralnotor.module.tgroup.quiz.object.TGroupQuizPublishAnswersVo;
import com.quavivik.ralnotor.module.tgroup.quiz.object.UserInfoItem;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.pb.PacketBase.TGroupNotify;
import com.quavivik.pb.PacketBase.TGroupRequest;
import com.quavivik.pb.PacketBase.TGroupResponse;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcCommitAnswerNtf;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcCommitAnswerReq;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcCommitAnswerRsp;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcDemoNtf;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcDemoReq;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcDemoRsp;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcPublishAnswerNtf;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcSendQuestionNtf;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcStopDemoNtf;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 答题器代理实现
 */
public class TGroupQuizProxyImpl implements TGroupQuizProxy {

    private static final String TAG = TGroupQuizProxyImpl.class.getSimpleName();

    /**
     * Zero-length array used as the monitor when the singleton is created; getInstance is the only
     * place that synchronizes on it.
     */
    private static byte[] lock = new byte[0];

    /**
     * Lazily created shared instance; getInstance reads it once outside the lock before locking.
     */
    private static TGroupQuizProxy instance = null;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private TGroupQuizProxyImpl() {}

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each constructing an instance.
     */
    public static TGroupQuizProxy getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new TGroupQuizProxyImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the server for the group's answer card status and reports the integer status to
     * callBack.
     */
    @Override
    public void getAnswerCardStatus(int groupId, final ProxyCallBack<Integer> callBack) {
        // The status request sets no fields; groupId is passed to the service as a separate
        // argument rather than inside the message.
        TGroupAnswerCardStatusRequest.Builder builder = TGroupAnswerCardStatusRequest.newBuilder();
        ServiceCallBack<TGroupCommandBase> serviceCallBack = new ServiceCallBack<TGroupCommandBase>() {
            @Override
            public void onSuccess(TGroupCommandBase tgroupBase) {
                // The reply arrives as a generic command base, and the typed status response is
                // read out of it as a protobuf extension.
                TGroupAnswerCardStatusResponse response =
                        tgroupBase.getExtension(RalteDorTGroupQuiz.answerCardStatusResponse);

                // If the response is null, the caller gets onFailure with the numeric value of
                // SCMD_TGRP_OPEN and a fixed message, and onSuccess is not reached.
                if (null == response) {
                    LogUtils.e("subCmd = " + TGroupSubCmd.SCMD_TGRP_ANSWER_CARD_STATUS_RES
                            + ",TGroupAnwserCardStatusResponse extension error");
                    callBack.onFailure(TGroupSubCmd.SCMD_TGRP_OPEN.getNumber(),
                            "TGroupAnwserCardStatusResponse extension error");
                    return;
                }

                // The status integer is passed through unchanged; on the notify side,
                // notifyAnswerCardStatus treats 0 as the closed state.
                callBack.onSuccess(response.getStatus());
            }

            @Override
            public void onFailure(Integer code, String msg) {
                // Transport or server failures are forwarded to the caller with their original
                // code and message.
                callBack.onFailure(code, msg);
            }
        };

        RemoteServiceFactory.getInstance().getTGroupQuizService()
                .requsetAnswerCardStatus(groupId, builder.build(), serviceCallBack);
    }

    /**
     * Handles a pushed answer card status change and updates the UI only for the closed state.
     */
    @Override
    public void notifyAnswerCardStatus(int groupId, TGroupAnswerCardStatusNotify notify) {
        // A null notification or one with an empty JSON body is dropped silently, so no UI update
        // happens.
        if (null == notify || TextUtils.isEmpty(notify.getJson())) {
            return;
        }

        // 如果为关闭状态才解析
        if (0 == notify.getStatus()) {
            // For status 0 the JSON becomes the base quiz VO and goes to the UI with the group id.
            // Any non-zero status, for example 1, falls through without a notification.
            TGroupQuizBaseVo quiz = parseCloseQuizInfo(notify.getJson());
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyAnswerCard(groupId, quiz);
        }

    }

    /**
     * Sends answer card JSON for the group as a command to the quiz service.
     */
    @Override
    public void sendAnswerCard(int groupId, String json, final ProxyCallBack<String> callBack) {
        TGroupAnswerCardRequest.Builder builder = TGroupAnswerCardRequest.newBuilder();
        builder.setJson(json);
        // Operation type is fixed at 1. On the notify side, notifyAnswerCard routes type 1 to the
        // other-answers parser.
        builder.setOperateType(1);
        ServiceCallBack<TGroupCommandBase> serviceCallBack = new ServiceCallBack<TGroupCommandBase>() {
            @Override
            public void onSuccess(TGroupCommandBase tgroupBase) {
                // The typed answer card response is read as an extension of the command base, the
                // same way as in getAnswerCardStatus.
                TGroupAnswerCardResponse response =
                        tgroupBase.getExtension(RalteDorTGroupQuiz.answerCardResponse);

                // When the extension is null, the caller gets onFailure with SCMD_TGRP_OPEN's
                // number, matching the status query's handling.
                if (null == response) {
                    LogUtils.e("subCmd = " + TGroupSubCmd.SCMD_TGRP_ANSWER_CARD_RES
                            + ",TGroupAnwserCardResponse extension error");
                    callBack.onFailure(TGroupSubCmd.SCMD_TGRP_OPEN.getNumber(),
                            "TGroupAnwserCardResponse extension error");
                    return;
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                // Service-level failures pass straight through to the caller.
                callBack.onFailure(code, msg);
            }

        };

        // As with the status query, the group id travels next to the built request rather than
        // inside it.
        RemoteServiceFactory.getInstance().getTGroupQuizService()
                .requestAnswerCard(groupId, builder.build(), serviceCallBack);
    }

    /**
     * Routes an incoming answer card notification by operateType to one of three JSON parsers, and
     * passes the resulting VO to the same UI method.
     */
    @Override
    public void notifyAnswerCard(int groupId, TGroupAnswerCardNotify notify) {
        // Same guard as notifyAnswerCardStatus: a null notify or an empty JSON body produces no UI
        // update.
        if (null == notify || TextUtils.isEmpty(notify.getJson())) {
            return;
        }

        // 开启
        if (0 == notify.getOperateType()) {
            // Type 0 parses the full quiz info VO. The operator id is set from the protobuf field
            // after parsing, so it replaces any value the JSON produced.
            TGroupQuizInfosVo quiz = parseQuizInfo(notify.getJson());
            quiz.setOperatorId(notify.getOperatorId());
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyAnswerCard(groupId, quiz);
        }

        // 提交
        else if (1 == notify.getOperateType()) {
            // Type 1 parses other members' answers, and the operator id is again copied from the
            // protobuf notify.
            TGroupQuizOtherAnswersVo view = parseQuizOtherAnswer(notify.getJson());
            view.setOperatorId(notify.getOperatorId());
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyAnswerCard(groupId, view);
        }

        // 发布结果信息
        else if (2 == notify.getOperateType()) {
            // Type 2 parses the published answers. Any other operateType, such as 3, matches no
            // branch, and the UI is not notified.
            TGroupQuizPublishAnswersVo pubAnswerVo = parseQuizPublishAnswer(notify.getJson());
            pubAnswerVo.setOperatorId(notify.getOperatorId());
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyAnswerCard(groupId, pubAnswerVo);
        }

    }

    private TGroupQuizBaseVo parseCloseQuizInfo(String json) {

        // The anonymous TypeToken subclass captures the target class as a Type for
        // JSONUtils.fromJsonString, and the cast relies on it returning an object of that class.
        Type type = new TypeToken<TGroupQuizBaseVo>() {
        }.getType();

        return (TGroupQuizBaseVo) JSONUtils.fromJsonString(json, type);
    }

    private TGroupQuizInfosVo parseQuizInfo(String json) {
        // Same TypeToken pattern, targeting the quiz info VO used for operateType 0.
        Type type = new TypeToken<TGroupQuizInfosVo>() {
        }.getType();

        return (TGroupQuizInfosVo) JSONUtils.fromJsonString(json, type);
    }

    private TGroupQuizPublishAnswersVo parseQuizPublishAnswer(String json) {

        // Same TypeToken pattern, targeting the published-answers VO used for operateType 2.
        Type type = new TypeToken<TGroupQuizPublishAnswersVo>() {
        }.getType();

        return (TGroupQuizPublishAnswersVo) JSONUtils.fromJsonString(json, type);
    }

    private TGroupQuizOtherAnswersVo parseQuizOtherAnswer(String json) {

        // Same TypeToken pattern, targeting the other-answers VO used for operateType 1.
        Type type = new TypeToken<TGroupQuizOtherAnswersVo>() {
        }.getType();

        return (TGroupQuizOtherAnswersVo) JSONUtils.fromJsonString(json, type);
    }

    /**
     * 将PB中的提交信息中的人员信息转换成对象
     */
    private List<UserInfoItem> convertPBIntoUserList(
            List<com.quavivik.pb.tgroup.PacketTGroup.UserInfoItem> list) {
        // The protobuf user type shares its simple name with the module's UserInfoItem, so the
        // parameter is fully qualified. Entries are copied in order, taking id, account, nick,
        // group nick and identity, and an empty input list gives an empty, non-null result.
        int size = list.size();
        List<UserInfoItem> result = new ArrayList<UserInfoItem>();

        for (int index = 0; index < size; index++) {
            UserInfoItem userInfo = new UserInfoItem();
            userInfo.setUserId(list.get(index).getUserid());
            userInfo.setAccount(list.get(index).getAccount());
            userInfo.setNick(list.get(index).getNick());
            userInfo.setGNick(list.get(index).getGnick());
            userInfo.setIdentity(list.get(index).getIdentity());
            result.add(userInfo);
        }

        return result;
    }

    /**
     * 将PB中的acInfo转成对象
     */
    private ACInfo convertACInfoRspPBIntoACInfo(TGroupAcDemoRsp rsp) {
        // Takes the top-level return code, the user's own chosen option and the operator id from
        // the demo response before building the nested question.
        ACInfo acInfo = new ACInfo();
        acInfo.setCode(rsp.getRetCode());
        acInfo.setOption(rsp.getMyOption());
        acInfo.setOperatorId(rsp.getOperatorid());
        // The question object is attached only when the protobuf question is non-null; otherwise
        // setQuestionItem is never called on this ACInfo.
        ACQuestionItem questionObj = new ACQuestionItem();
        TGroupAcDemoRsp.QuestionItem questionPB = rsp.getQuestion();
        if (null != questionPB) {

            questionObj.setId(questionPB.getId());
            questionObj.setTitle(questionPB.getTitle());
            // The protobuf rightOption is stored as the question's option, and published is stored
            // as its publish flag.
            questionObj.setOption(questionPB.getRightOption());
            questionObj.setPublish(questionPB.getPublished());
            int optionCnt = questionPB.getOptionsCount();
            // Options are set only when at least one exists, so a question with zero options never
            // gets setList called rather than receiving an empty list.
            if (optionCnt > 0) {
                List<ACOptionItem> options = new ArrayList<ACOptionItem>();
                List<TGroupAcDemoRsp.QuestionItem.OptionItem> pbOptions = questionPB.getOptionsList();
                for (int index = 0; index < optionCnt; index++) {
                    ACOptionItem option = new ACOptionItem();
                    option.setId(pbOptions.get(index).getId());
                    // The protobuf acc value for each option is stored as that option's count.
                    option.setCount(pbOptions.get(index).getAcc());
                    option.setContent(pbOptions.get(index).getContent());
                    options.add(option);
                }
                questionObj.setList(options);
            }

            acInfo.setQuestionItem(questionObj);
        }

        // Likewise, setList for users is skipped when the response carries no user infos.
        int usersCnt = rsp.getUserinfosCount();
        if (usersCnt > 0) {
            List<UserInfoItem> users =
                    convertPBIntoUserList(rsp.getUserinfosList());
            acInfo.setList(users);
        }

        return acInfo;
    }

    /**
     * Fetches the current answer card (demo) state for a group and delivers it as an ACInfo.
     */
    @Override
    public void requestAnswerCardInfo(int groupId, final ProxyCallBack<ACInfo> callback) {
        // The demo request has no fields. PacketPBUtils wraps it with the group id and the
        // acDemoReq extension into a TGroupRequest envelope.
        TGroupAcDemoReq.Builder builder = TGroupAcDemoReq.newBuilder();
        TGroupRequest request =
                PacketPBUtils.buildTGroupRequest(groupId, acDemoReq, builder.build());

        ServiceCallBack<TGroupResponse> serviceCallback =
                new ServiceCallBack<TGroupResponse>() {

                    @Override
                    public void onSuccess(TGroupResponse result) {
                        // A response without the acDemoRsp extension fails with local code 101. A
                        // present but null extension fails with 100. retCode 0 succeeds with the
                        // converted ACInfo, and any other retCode, for example 5, reaches the
                        // caller as onFailure(5, "").
                        if (result.hasExtension(acDemoRsp)) {
                            TGroupAcDemoRsp rsp = result.getExtension(acDemoRsp);
                            if (null == rsp) {
                                callback.onFailure(100, "");
                            } else {
                                if (0 == rsp.getRetCode()) {
                                    callback.onSuccess(convertACInfoRspPBIntoACInfo(rsp));
                                } else {
                                    callback.onFailure(rsp.getRetCode(), "");
                                }
                            }
                        } else {
                            LogUtils.e("No Extension Data");
                            callback.onFailure(101, "");
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg) {
                        // Transport failures from the service keep their own code and message.
                        callback.onFailure(code, msg);
                    }

                };

        // The group id is already inside the envelope, so unlike the answer card command calls
        // only the request and callback are passed.
        RemoteServiceFactory.getInstance().getTGroupQuizService()
                .requestAnswerCardInfo(request, serviceCallback);

    }

    /**
     * 将PB中的ACInfoNtf转换成对象
     */
    private ACInfo convertACInfoNtfPBIntoACInfo(TGroupAcDemoNtf ntf) {
        // Mirrors convertACInfoRspPBIntoACInfo for the notify message, but sets no return code and
        // no published flag, because the notify fields read here include neither.
        ACInfo acInfo = new ACInfo();
        acInfo.setOption(ntf.getMyOption());
        acInfo.setOperatorId(ntf.getOperatorid());
        ACQuestionItem questionObj = new ACQuestionItem();
        TGroupAcDemoNtf.QuestionItem questionPB = ntf.getQuestion();
        if (null != questionPB) {

            questionObj.setId(questionPB.getId());
            questionObj.setTitle(questionPB.getTitle());
            questionObj.setOption(questionPB.getRightOption());
            // Same rule as the response conversion: a question with zero options never gets
            // setList called.
            int optionCnt = questionPB.getOptionsCount();
            if (optionCnt > 0) {
                List<ACOptionItem> options = new ArrayList<ACOptionItem>();
                List<TGroupAcDemoNtf.QuestionItem.OptionItem> pbOptions = questionPB.getOptionsList();
                for (int index = 0; index < optionCnt; index++) {
                    ACOptionItem option = new ACOptionItem();
                    option.setId(pbOptions.get(index).getId());
                    option.setCount(pbOptions.get(index).getAcc());
                    option.setContent(pbOptions.get(index).getContent());
                    options.add(option);
                }
                questionObj.setList(options);
            }

            acInfo.setQuestionItem(questionObj);
        }

        // The user list is attached only when the notify carries at least one user info.
        int usersCnt = ntf.getUserinfosCount();

        if (usersCnt > 0) {
            List<UserInfoItem> users =
                    convertPBIntoUserList(ntf.getUserinfosList());
            acInfo.setList(users);
        }

        return acInfo;
    }

    @Override
    public void notifyAnswerCardInfo(TGroupNotify ntf) {

        // Notifications without the acDemoNtf extension are logged and ignored.
        if (!ntf.hasExtension(acDemoNtf)) {
            LogUtils.e("No Extension Data");
            return;
        }
        // getExtension is reached only after hasExtension confirmed the field is set.
        TGroupAcDemoNtf demoNtf = ntf.getExtension(acDemoNtf);

        ACInfo acInfo = convertACInfoNtfPBIntoACInfo(demoNtf);

    }

    /**
     * 将PB中的acInfoOpen转成对象
     */
    private ACInfo convertACOpenNtfPBIntoACInfo(TGroupAcSendQuestionNtf ntf) {
        // The question-open message is converted with fewer fields than the demo messages:
        // operator id, question id and title, and option ids with content. It has no chosen
        // option, right option or per-option counts.
        ACInfo acInfo = new ACInfo();
        acInfo.setOperatorId(ntf.getOperatorid());
        ACQuestionItem questionObj = new ACQuestionItem();
        TGroupAcSendQuestionNtf.QuestionItem questionPB = ntf.getQuestion();
        if (null != questionPB) {

            questionObj.setId(questionPB.getId());
            questionObj.setTitle(questionPB.getTitle());
            int optionCnt = questionPB.getOptionsCount();
            // Zero options means setList is never called on the question.
            if (optionCnt > 0) {
                List<ACOptionItem> options = new ArrayList<ACOptionItem>();
                List<TGroupAcSendQuestionNtf.QuestionItem.OptionItem> pbOptions = questionPB.getOptionsList();
                for (int index = 0; index < optionCnt; index++) {
                    ACOptionItem option = new ACOptionItem();
                    option.setId(pbOptions.get(index).getId());
                    option.setContent(pbOptions.get(index).getContent());
                    options.add(option);
                }
                questionObj.setList(options);
            }

            acInfo.setQuestionItem(questionObj);
        }

        // Users are attached only when at least one user info is present.
        int usersCnt = ntf.getUserinfosCount();
        if (usersCnt > 0) {
            List<UserInfoItem> users =
                    convertPBIntoUserList(ntf.getUserinfosList());
            acInfo.setList(users);
        }

        return acInfo;
    }

    /**
     * Pushes a newly opened question to the UI for the notify's group.
     */
    @Override
    public void notifyAnswerCardOpen(TGroupNotify notify) {
        // Messages without the acSendQuestionNtf extension are logged and dropped.
        if (!notify.hasExtension(acSendQuestionNtf)) {
            LogUtils.e("No Extension Data");
            return;
        }

        TGroupAcSendQuestionNtf ntf = notify.getExtension(acSendQuestionNtf);
        ACInfo acInfo = convertACOpenNtfPBIntoACInfo(ntf);
        if (null != acInfo) {
            // The group id comes from the notify envelope, not from the converted ACInfo.
            ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                    .notifyACOpen(notify.getGroupId(), acInfo);
        }
    }

    /**
     * Commits the user's chosen option for the group's current question.
     */
    @Override
    public void requestCommitAnswerCard(int groupId, int option,
            final ProxyCallBack<Integer> callback) {
        TGroupAcCommitAnswerReq.Builder builder = TGroupAcCommitAnswerReq.newBuilder();
        // The chosen option is the request's only field, and the group id is added by
        // PacketPBUtils along with the acCommitAnswerReq extension.
        builder.setTheOption(option);
        TGroupRequest request =
                PacketPBUtils.buildTGroupRequest(groupId, acCommitAnswerReq, builder.build());
        ServiceCallBack<TGroupResponse> serviceCallback = new ServiceCallBack<TGroupResponse>() {

            @Override
            public void onSuccess(TGroupResponse result) {
                // A missing extension fails with local code 103, and a null one fails with 102.
                // retCode 0 calls onSuccess with that retCode, so the delivered Integer is 0,
                // while a non-zero retCode such as 4 becomes onFailure(4, "").
                if (result.hasExtension(acCommitAnswerRsp)) {
                    TGroupAcCommitAnswerRsp answerRsp = result.getExtension(acCommitAnswerRsp);
                    if (null == answerRsp) {
                        callback.onFailure(102, "");
                    } else {
                        if (0 == answerRsp.getRetCode()) {
                            callback.onSuccess(answerRsp.getRetCode());
                        } else {
                            callback.onFailure(answerRsp.getRetCode(), "");
                        }
                    }
                } else {
                    LogUtils.e("No Extension Data");
                    callback.onFailure(103, "");
                }

            }

            @Override
            public void onFailure(Integer code, String msg) {
                // Transport failures are forwarded unchanged.
                callback.onFailure(code, msg);
            }

        };
        RemoteServiceFactory.getInstance().getTGroupQuizService()
                .requestCommitAnswerCard(request, serviceCallback);
    }

    private ACOptionInfo convertCommitNtfPBIntoOptionInfo(TGroupAcCommitAnswerNtf ntf) {
        // Copies who committed, which option they chose, each option's id and acc value as its
        // count, and the user list.
        ACOptionInfo optionInfo = new ACOptionInfo();
        optionInfo.setOperatorId(ntf.getOperatorid());
        optionInfo.setOption(ntf.getTheOption());

        int optionCnt = ntf.getOptionsCount();
        // The options list is set only when the notification carries at least one option.
        if (0 < optionCnt) {
            List<ACOptionItem> options = new ArrayList<ACOptionItem>();
            List<TGroupAcCommitAnswerNtf.OptionItem> pbOptions = ntf.getOptionsList();
            for (int index = 0; index < optionCnt; index++) {
                ACOptionItem option = new ACOptionItem();
                option.setId(pbOptions.get(index).getId());
                option.setCount(pbOptions.get(index).getAcc());
                options.add(option);
            }
            optionInfo.setOptions(options);
        }

        int userCnt = ntf.getUserinfosCount();
        // Users are set only when the notification carries at least one user info.
        if (0 < userCnt) {
            List<UserInfoItem> users = convertPBIntoUserList(ntf.getUserinfosList());
            optionInfo.setUsers(users);
        }

        return optionInfo;
    }

    @Override
    public void notifyCommitAnswerCard(TGroupNotify ntf) {
        // Unlike the other notify handlers, a missing extension returns here without logging.
        if (!ntf.hasExtension(acCommitAnswerNtf)) {
            return;
        }
        ACOptionInfo item = convertCommitNtfPBIntoOptionInfo(ntf.getExtension(acCommitAnswerNtf));
        // 非自己提交的答案才需要下发修改界面
        if (null != item && SystemContext.getInstance().getUserVo().getUserId() != item.getOperatorId()) {
            // Example: with a logged-in user id of 42 and an operator id of 42 this call is
            // skipped, while operator id 7 reaches it and the UI receives the commit with the
            // envelope's group id.
            ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                    .notifyACCommit(ntf.getGroupId(), item);
        }
    }

    private ACOptionInfo convertPublishNtfPBIntoOptionInfo(TGroupAcPublishAnswerNtf ntf) {
        // Like the commit conversion, but it records the published right option instead of a
        // member's chosen option.
        ACOptionInfo option = new ACOptionInfo();
        option.setOperatorId(ntf.getOperatorid());
        option.setRightOption(ntf.getRightOption());

        int optionCnt = ntf.getOptionsCount();
        // Option counts (acc) are copied per option only when at least one option exists.
        if (0 < optionCnt) {
            List<ACOptionItem> options = new ArrayList<ACOptionItem>();
            List<TGroupAcPublishAnswerNtf.OptionItem> pbOptions = ntf.getOptionsList();
            for (int index = 0; index < optionCnt; index++) {
                ACOptionItem option1 = new ACOptionItem();
                option1.setId(pbOptions.get(index).getId());
                option1.setCount(pbOptions.get(index).getAcc());
                options.add(option1);
            }
            option.setOptions(options);
        }

        int userCnt = ntf.getUserinfosCount();
        // The user list is attached only when at least one user info is present.
        if (0 < userCnt) {
            List<UserInfoItem> users = convertPBIntoUserList(ntf.getUserinfosList());
            option.setUsers(users);
        }

        return option;
    }

    @Override
    public void notifyAnswerCardPublish(TGroupNotify ntf) {

        // Messages without the acPublishAnswerNtf extension are logged and dropped.
        if (!ntf.hasExtension(acPublishAnswerNtf)) {
            LogUtils.e("No Extension Data");
            return;
        }

        TGroupAcPublishAnswerNtf publishAnswerNtf =
                ntf.getExtension(acPublishAnswerNtf);
        ACOptionInfo option = convertPublishNtfPBIntoOptionInfo(publishAnswerNtf);
        if (null != option) {
            // The converted result is passed to the UI together with the group id from the notify
            // envelope.
            ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                    .notifyACPublish(ntf.getGroupId(), option);
        }
    }

    @Override
    public void notifyAnswerCardClose(TGroupNotify ntf) {

        // Messages without the acStopDemoNtf extension are logged and dropped.
        if (!ntf.hasExtension(acStopDemoNtf)) {
            LogUtils.e("No Extension Data");
            return;
        }

        // Closing needs no conversion: only the stop message's operator id is sent to the UI,
        // together with the envelope's group id.
        TGroupAcStopDemoNtf stopDemoNtf = ntf.getExtension(acStopDemoNtf);
        if (null != stopDemoNtf) {
            ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                    .notifyACClose(ntf.getGroupId(), stopDemoNtf.getOperatorid());
        }

    }
}
