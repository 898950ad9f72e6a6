/*
 * Forwards an existing message to a user or group conversation. sendMessage copies the content
 * fields of the given message into a new MessageVo and fills in routing, sender, timestamp and
 * score fields. It then passes the message through the message proxy, updates the conversation and
 * sends it through the chat proxy. Both send callbacks refresh the message list, and forwards of
 * transmit type 2 also log a share_click event with result suc or fail. A lazily created singleton
 * holds the Context used for that logging.
 */
package com.quavivik.ralnotor.personal;

import android.content.Context;

import com.google.gson.Gson;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.live.model.UserScoreVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.core.preferences.CCCoreDataManager;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.ShareVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.personal.report.ReportUtil;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

/**
 * 分享转发manager
 *
 */
public class TransmitManager {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static TransmitManager instance;

    private Context mContext;

    private TransmitManager(Context context) {
        mContext = context;
    }

    /**
     * The context passed on the first call is kept for good; contexts passed on later calls have
     * no effect.
     */
    public static TransmitManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TransmitManager.class) {
                if (instance == null) {
                    instance = new TransmitManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * @param tempMessageVo 需要被转发的消息
     * @param domain      目标会话的domain值
     * @param targetId    目标id
     * @param serverMsgId  消息重放中serverMsgId
     * @param subSn       消息重放中getsubSn
     */
    public void sendMessage(MessageVo tempMessageVo,int domain,long targetId,long serverMsgId,int subSn){
        // A fresh MessageVo is built rather than resending the original, so only the id and
        // content fields carry over; target, sender, statuses and time are set anew below.
        MessageVo messageVo = new MessageVo();
        messageVo.setId(tempMessageVo.getId());
        messageVo.setContentObject(tempMessageVo.getContentObject());
        messageVo.setContent(tempMessageVo.getContent());
        messageVo.setContentType(tempMessageVo.getContentType());
        messageVo.setContentByte(tempMessageVo.getContentByte());
        // A serverMsgId above -1 is kept along with its subSn, while -1 or anything lower falls
        // back to Integer.MAX_VALUE and the STARTSN sub-sequence. Example: serverMsgId 0 is kept,
        // and -1 becomes Integer.MAX_VALUE.
        if (serverMsgId > -1) {
            messageVo.setServerMsgId(serverMsgId);
            messageVo.setSubSn(subSn);
        } else {
            messageVo.setServerMsgId(Integer.MAX_VALUE);
            messageVo.setSubSn(MessageVo.SUBSN.STARTSN.getValue());
        }
        // Creation time comes from SPDefaultContext's offset-adjusted current time, not from the
        // original message.
        messageVo.setCreateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        // In a one-to-one chat every domain is User, and the score and rank fields are zeroed.
        if (domain == MessageVo.DOMAIN.User.getValue()) {
            messageVo.setSubjectDomain(MessageVo.DOMAIN.User);
            messageVo.setToDomain(MessageVo.DOMAIN.User);
            messageVo.setFromDomain(MessageVo.DOMAIN.User);
            messageVo.setCategory(MessageVo.CATEGORY.Chat);
            messageVo.setScore(0);
            messageVo.setRankNum(0);
            messageVo.setRankType(0);

        } else if (domain == MessageVo.DOMAIN.Group.getValue()) {
            messageVo.setSubjectDomain(MessageVo.DOMAIN.Group);
            messageVo.setToDomain(MessageVo.DOMAIN.Group);
            messageVo.setFromDomain(MessageVo.DOMAIN.User);
            messageVo.setCategory(MessageVo.CATEGORY.GroupChat);
            String scoreInfo = CCCoreDataManager.getInstance().getUserScoreInfo(CCAccountSDK.getInstance().getUserId(), targetId);
            // Gson returns null for a null string, so missing score info throws on getScore and
            // lands in the catch. Any parse failure resets all three fields to 0.
            try {
                Gson gson = new Gson();
                UserScoreVo userScore = gson.fromJson(
                        scoreInfo, UserScoreVo.class);
                messageVo.setScore(userScore.getScore());
                messageVo.setRankNum(userScore.getRankNum());
                messageVo.setRankType(userScore.getRankType());
            } catch (Exception e) {
                messageVo.setScore(0);
                messageVo.setRankNum(0);
                messageVo.setRankType(0);
            }
        }
        // For a domain other than User or Group, none of the domain, category or score fields
        // above are set; only the ids, sender and statuses below are.
        messageVo.setToId(targetId);
        messageVo.setSubjectId(targetId);
        messageVo.setFromId(CCAccountSDK.getInstance().getUserId());
        UserInfoVo userInfoVo = new UserInfoVo();
        userInfoVo.setUserId(CCAccountSDK.getInstance().getUserId());
        userInfoVo.setUserName(CCAccountDataManager.getInstance().getUserName());
        userInfoVo.setNickName(CCAccountDataManager.getInstance().getNickName());
        messageVo.setFromObject(userInfoVo);
        messageVo.setReadStatus(MessageVo.READSTATUS.Read);//本地默认已读
        messageVo.setSendStatus(MessageVo.SENDSTATUS.Ing);//正在发送
        // Later steps and the failure callback use the message returned by handleSendMessage, not
        // messageVo.
        final MessageVo resultMessageVo = ProxyFactory.getInstance()
                .getMessageProxy().handleSendMessage(messageVo);
        ProxyFactory.getInstance().getConversationProxy()
                .updateConversationMessage(resultMessageVo);
        ProxyFactory.getInstance().getChatProxy().sendMessage(resultMessageVo, false, new ProxyCallBack<MessageVo>() {
            @Override
            public void onSuccess(MessageVo result) {
                // The refresh uses the category, subject domain and subject id of the message
                // handed to the callback.
                ProxyFactory.getInstance().getUINotifyProxy()
                        .notifyMessageListChanged(
                                result.getCategory().getValue(),
                                result.getSubjectDomain().getValue(),
                                result.getSubjectId());

                // 2: 分享类型的转发
                if (tempMessageVo.getTransmitType() == 2) {
                    // The link is read only when the content object is a ShareVo; otherwise the
                    // url field is reported as an empty string.
                    final ShareVo shareVo = (tempMessageVo
                            .getContentObject() instanceof ShareVo) ? (ShareVo) tempMessageVo
                            .getContentObject() : null;
                    BIReportHammer
                            .create()
                            .buildEvent(mContext, "share_click")
                            .addExtData(
                                    "type",
                                    ReportUtil.getSharePageType(tempMessageVo
                                            .getSharePageType()))
                            .addExtData("url", shareVo == null ? "" : shareVo.getLink())
                            .addExtData("shareto", "RalnoTor")
                            .addExtData("result", "suc")
                            .addExtData("ispromotion",
                                    tempMessageVo.isPromotion() ? "yes" : "no")
                            .addExtData("contentid", tempMessageVo.getContentId())
                            .commit();
                }
            }

            @Override
            public void onFailure(Integer error, String errorInfo) {

                // No message is passed on failure, so the refresh uses resultMessageVo, and the
                // list updates for failed sends too.
                ProxyFactory.getInstance().getUINotifyProxy()
                        .notifyMessageListChanged(
                                resultMessageVo.getCategory().getValue(),
                                resultMessageVo.getSubjectDomain().getValue(),
                                resultMessageVo.getSubjectId());
                // Builds the same share report as onSuccess, except that result is fail.
                if (tempMessageVo.getTransmitType() == 2) {
                    final ShareVo shareVo = (tempMessageVo
                            .getContentObject() instanceof ShareVo) ? (ShareVo) tempMessageVo
                            .getContentObject() : null;
                    BIReportHammer
                            .create()
                            .buildEvent(mContext, "share_click")
                            .addExtData(
                                    "type",
                                    ReportUtil.getSharePageType(tempMessageVo
                                            .getSharePageType()))
                            .addExtData("url", shareVo == null ? "" : shareVo.getLink())
                            .addExtData("shareto", "RalnoTor")
                            .addExtData("result", "fail")
                            .addExtData("ispromotion", tempMessageVo.isPromotion() ? "yes": "no")
                            .addExtData("contentid", tempMessageVo.getContentId())
                            .commit();
                }
            }
        });
    }

}
