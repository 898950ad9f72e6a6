/*
 * Builds the text shown in place of a recalled chat message. getRecallMessageContent first
 * resolves the operator's display name, reusing one already stored on the MessageVo or looking it
 * up and storing it back. It then picks one of four string resources by two tests: whether the
 * operator is the sender, and whether the operator is the logged-in account. getShowName supplies
 * the sender's name when the sender recalled their own message.
 */
package com.quavivik.ralnotor.uitls;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;

public class RecallMessageDisplayUtils {

    /**
     * With a sender object present, the name comes from the filter helper, which in group chats
     * also gets the sender's cached group card and otherwise an empty card. Without a sender
     * object, it falls back to a lookup by the sender id cast to int.
     */
    private static String getShowName(MessageVo messageVo) {
        int fromId = (int) messageVo.getFromId();
        UserInfoVo fromObject = (UserInfoVo) messageVo.getFromObject();
        String showName;
        if (fromObject != null) {
            if (messageVo.getSubjectDomain() == MessageVo.DOMAIN.Group) {
                String groupCard = ProxyFactory.getInstance().getTGroupCardCacheProxy().getGroupCardCache(
                        messageVo.getSubjectId(),
                        fromObject.getUserId()
                );
                showName = LogicVoConvertUtils.getUserFilterShowName(fromObject.getUserId(), fromObject.getUserName(), fromObject.getNickName(), fromObject.getMarkName(), groupCard, false);
            } else {
                showName = LogicVoConvertUtils.getUserFilterShowName(fromObject.getUserId(), fromObject.getUserName(), fromObject.getNickName(), fromObject.getMarkName(), "", false);
            }
        } else {
            showName = LogicVoConvertUtils.getUserShowName(fromId);
        }
        return showName;
    }

    public static String getRecallMessageContent(Context context, MessageVo messageVo) {
        if (messageVo == null) {
            return null;
        }
        // Messages that aren't recalls give null, the same as a null message, so callers must
        // handle null.
        if (messageVo.getProperty() == MessageVo.PROPERTY.Recall) {
            String operatorDisplayName;
            if (!TextUtils.isEmpty(messageVo.getOperatorDisplayName())) {
                operatorDisplayName = messageVo.getOperatorDisplayName();
            } else {
                if (messageVo.getFromId() == messageVo.getOperatorId()) {
                    operatorDisplayName = getShowName(messageVo);
                } else {
                    operatorDisplayName = LogicVoConvertUtils.getUserShowName((int) messageVo.getOperatorId());
                }
            }
            messageVo.setOperatorDisplayName(operatorDisplayName);
            // Example with sender 5: operator 5 and current user 5 picks self_to_self; current
            // user 7 picks self_to_other with the name. With operator 7, current user 7 picks
            // member_to_self, and current user 9 picks member_to_other.
            if (messageVo.getOperatorId() == messageVo.getFromId()) {
                if (messageVo.getOperatorId() == CCAccountSDK.getInstance().getUserId()) {
                    return context.getString(R.string.live_chat_recall_self_to_self);
                } else {
                    return context.getString(R.string.live_chat_recall_self_to_other, operatorDisplayName);
                }
            } else {
                if (messageVo.getOperatorId() == CCAccountSDK.getInstance().getUserId()) {
                    return context.getString(R.string.live_chat_recall_member_to_self);
                } else {
                    return context.getString(R.string.live_chat_recall_member_to_other, operatorDisplayName);
                }
            }
        }
        return null;
    }
}
