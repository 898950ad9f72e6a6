/*
 * Converts chat messages between the app's MessageVo objects and the markup text exchanged with
 * the server, in both directions. For sending, the build*MessageVO and buildLoadingPic methods
 * create the sender's local MessageVo, filling sender details from the account singletons. The
 * build*Content methods then turn a MessageVo into an escaped markup string. For receiving,
 * getChatMsgVO switches on the protocol msgType to a parser. Each parser cuts out its fragment,
 * pull-parses it into one or more MessageVo objects and hands them to completeMessageListInfo,
 * which sets routing, status and sub-sequence numbers. The get*Resource accessors decode a
 * message's JSON content into a typed object and mostly cache it on the content object.
 */
package com.quavivik.ralnotor.business.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.R;
import com.quavivik.ralnotor.business.message.constant.Constant;
import com.quavivik.ralnotor.business.message.vo.AtElement;
import com.quavivik.ralnotor.business.message.vo.AtUserInfo;
import com.quavivik.ralnotor.business.message.vo.BaseElement;
import com.quavivik.ralnotor.business.message.vo.EmoticonStickerElement;
import com.quavivik.ralnotor.business.message.vo.PictureVo;
import com.quavivik.ralnotor.business.message.vo.RewardTipVo;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.message.vo.SystemVo;
import com.quavivik.ralnotor.business.message.vo.TextElement;
import com.quavivik.ralnotor.business.tgroup.live.model.GroupFileVo;
import com.quavivik.ralnotor.business.tgroup.live.model.UserScoreVo;
import com.quavivik.ralnotor.business.tgroup.live.model.VoiceResourceInfo;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.EscapeSequenceUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.model.business.GroupTopicVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RecordCardVo;
import com.quavivik.ralnotor.model.business.ShareVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static members and no instance state. Each method works on the arguments passed in,
 * plus what it reads from the account, time-offset and logic-context singletons.
 */
public class ChatUtils {

    /**
     * Protocol message-type codes, received as msgType in getChatMsgVO. The switch there sends
     * text, sticker, group file, card, topic, voice, share and system codes to their own parsers,
     * while typing and ACK codes produce an empty list.
     */
    public static final int MSG_TYPE_TEXT = 0X00;// 文字消息
    public static final int MSG_TYPE_TYPING = 0X01;// 正在输入消息
    public static final int MSG_TYPE_SOUND_EFFECT = 0X02;// 音效消息
    public static final int MSG_TYPE_FILE = 0X03;// 文件消息
    public static final int MSG_TYPE_FILE_COMPLETE = 0X04;// 文件完成消息
    /**
     * These three codes are private and used only inside the class. ACK yields no messages. Group
     * invite reaches buildMessageList through the switch's default branch and is then marked
     * deleted.
     */
    private static final int MSG_TYPE_ACK = 0X05;// ACK确认消息
    private static final int MSG_TYPE_GROUP_INVITE = 0X06;// 群邀请消息
    public static final int MSG_TYPE_GROUP_CARD = 0X07;// 大直播卡片
    private static final int MSG_TYPE_VOICE = 0X08;// 语音消息
    public static final int MSG_TYPE_EMOTICON_STICKER = 0X0A;// 表情贴纸消息


    /**
     * Decimal codes for card-style messages. The parsers map these protocol codes to
     * Constant.CONTENT_TYPE_* values and do not store them directly as content types.
     */
    public static final int MSG_TYPE_TOPIC = 11;//普通话题
    public static final int MSG_TYPE_EXERCISE = 12;//练习话题
    public static final int MSG_TYPE_SHARE = 14;//分享
    public static final int MSG_SYSTEM = 15;//系统卡片
    public static final int MSG_ASSIGNMENT_BEIYAN = 16;//作业话题
    public static final int MSG_RANK_LIST_CARD = 18;//排行榜
    public static final int MSG_TEST_PAPER = 19;//考试卡片
    public static final int MSG_TYPE_TRANSMIT = 13;//转发
    public static final int MSG_EXAMINATION_RESULT = 20;//成绩单卡片
    /**
     * Written in hex, 0X68 is 104 in decimal, so it lies outside the 11–21 decimal run declared
     * around it.
     */
    public static final int MSG_TYPE_GROUP_FILE = 0X68;     // 群文件消息
    public static final int MSG_TYPE_PROGRAM_ARTICLE = 21;
    /**
     * Offset added to protocol codes that getChatMsgVO does not recognise. Through
     * msgTypeConvertContentType, code 3 is stored as content type 100003.
     */
    public static final int MSG_TYPE_TO_CONTENT_TYPE_RADIX = 100000;
    /**
     * parseTextMessage appends this carriage-return/newline pair to the last message in one of its
     * tag branches, unless that last message is an image.
     */
    public static final String BR = "\r\n";
    public static final String BR_N = "\n";

    /**
     * 构建表情或贴纸消息
     *
     * @param msg
     * @param domain
     */
    public static MessageVo buildEmoticonStickerMessageVO(EmoticonStickerElement msg, int domain, long targetId,
                                                          UserScoreVo userScoreVo, int userAvatarFrame, int userChatMedal, int visibility) {
        // Builds the sender-side MessageVo shown for an outgoing emoticon or sticker. A sticker's
        // picture metadata is serialised to JSON and kept three ways: as the object, as the JSON
        // string and as its bytes. getPictureResource can therefore return the object directly
        // instead of parsing.
        MessageVo messageVo = new MessageVo();
        // 是贴纸消息
        if (msg.getType() == 1) {
            // Original and logical width/height are copied separately. buildPictureContent later
            // writes all four values into the outgoing markup.
            PictureVo pictureVo = new PictureVo();
            pictureVo.setUploadUrl(msg.getUrl());
            pictureVo.setWidth(msg.getOriginalWidth());
            pictureVo.setHeight(msg.getOriginalHeight());
            pictureVo.setLogicWidth(msg.getLogicWidth());
            pictureVo.setLogicHeight(msg.getLogicHeight());
            String contentStr = JSONUtils.toJsonString(pictureVo);
            messageVo.setContentObject(pictureVo);
            messageVo.setContent(contentStr);
            messageVo.setContentByte(contentStr.getBytes());
            messageVo.setContentType(Constant.CONTENT_TYPE_EMOTICON_STICKER_URL);
        } else {// 是表情消息
            // An emoticon is sent as its code string only, with no picture metadata and no content
            // object. msg.getCode() must be non-null, otherwise getBytes throws.
            messageVo.setContent(msg.getCode());
            messageVo.setContentByte(msg.getCode().getBytes());
            messageVo.setContentType(Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE);
        }
        // Uses the local clock adjusted by the remote offset held in SPDefaultContext, not the raw
        // device time.
        messageVo.setCreateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        // 私聊
        if (domain == MessageVo.DOMAIN.User.getValue()) {
            messageVo.setSubjectDomain(MessageVo.DOMAIN.User);
            messageVo.setToDomain(MessageVo.DOMAIN.User);
            messageVo.setToId(targetId);
            messageVo.setFromDomain(MessageVo.DOMAIN.User);
            messageVo.setFromId(CCAccountSDK.getInstance().getUserId());
            messageVo.setCategory(MessageVo.CATEGORY.Chat);
        } else if (domain == MessageVo.DOMAIN.Group.getValue()) {// 班级
            messageVo.setSubjectDomain(MessageVo.DOMAIN.Group);
            messageVo.setToDomain(MessageVo.DOMAIN.Group);
            messageVo.setToId(targetId);
            messageVo.setFromDomain(MessageVo.DOMAIN.User);
            messageVo.setFromId(CCAccountSDK.getInstance().getUserId());
            messageVo.setCategory(MessageVo.CATEGORY.GroupChat);
        }
        // The sender's own message starts as read, with send status Ing.
        messageVo.setReadStatus(MessageVo.READSTATUS.Read);
        messageVo.setSendStatus(MessageVo.SENDSTATUS.Ing);
        messageVo.setSubjectId(targetId);
        // The sender profile is built from the current account singletons plus the avatar frame
        // and chat medal passed in. buildMessageVO and buildLoadingPic repeat the same steps.
        UserInfoVo userInfoVo = new UserInfoVo();
        userInfoVo.setUserId(CCAccountSDK.getInstance().getUserId());
        userInfoVo.setUserName(CCAccountDataManager.getInstance().getUserName());
        userInfoVo.setNickName(CCAccountDataManager.getInstance().getNickName());
        userInfoVo.setAvatarFrame(userAvatarFrame);
        userInfoVo.setChatMedal(userChatMedal);
        messageVo.setFromObject(userInfoVo);
        // A null userScoreVo sets score, rank number and rank type all to 0. buildVoiceContent
        // later leaves out each of these because it writes a rank value only when it is greater
        // than 0.
        if (userScoreVo == null) {
            messageVo.setScore(0);
            messageVo.setRankNum(0);
            messageVo.setRankType(0);
        } else {
            messageVo.setScore(userScoreVo.getScore());
            messageVo.setRankNum(userScoreVo.getRankNum());
            messageVo.setRankType(userScoreVo.getRankType());
        }
        messageVo.setVisibility(visibility);
        return messageVo;
    }

    /**
     * 构建发送的消息，填充到MessageVO用于显示
     *
     * @param msg
     * @param contentType
     * @return
     */
    public static MessageVo buildMessageVO(RichText msg, String str, int contentType, int domain, long targetId,
                                           UserScoreVo userScoreVo, int userAvatarFrame, int userChatMedal,
                                           int visibility) {
        // Builds the sender-side MessageVo for a text-like outgoing message. The RichText is
        // serialised and kept as the content object only when contentType equals MSG_TYPE_EXERCISE
        // and msg is non-null. Every other case uses the plain str, which must then be non-null or
        // getBytes throws.
        MessageVo messageVo = new MessageVo();
        if (msg != null) {
            // 富文本消息
            if (contentType == MSG_TYPE_EXERCISE) {
                // The element subclasses are passed so JSONUtils can write the mixed element list.
                // getRichText reads it back with the same three classes.
                String contentStr = JSONUtils.toJsonString(msg, BaseElement.class, TextElement.class, AtElement.class);
                messageVo.setContent(contentStr);
                messageVo.setContentByte(contentStr.getBytes());
                messageVo.setContentObject(msg);
            } else {
                messageVo.setContent(str);
                messageVo.setContentByte(str.getBytes());
            }
        } else {
            messageVo.setContent(str);
            messageVo.setContentByte(str.getBytes());
        }
        // The passed contentType is stored exactly as given, with no mapping.
        messageVo.setContentType(contentType);
        messageVo.setCreateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        // 私聊
        if (domain == MessageVo.DOMAIN.User.getValue()) {
            messageVo.setSubjectDomain(MessageVo.DOMAIN.User);
            messageVo.setToDomain(MessageVo.DOMAIN.User);
            messageVo.setToId(targetId);
            messageVo.setFromDomain(MessageVo.DOMAIN.User);
            messageVo.setFromId(CCAccountSDK.getInstance().getUserId());
            messageVo.setCategory(MessageVo.CATEGORY.Chat);
        } else if (domain == MessageVo.DOMAIN.Group.getValue()) {// 班级
            messageVo.setSubjectDomain(MessageVo.DOMAIN.Group);
            messageVo.setToDomain(MessageVo.DOMAIN.Group);
            messageVo.setToId(targetId);
            messageVo.setFromDomain(MessageVo.DOMAIN.User);
            messageVo.setFromId(CCAccountSDK.getInstance().getUserId());
            messageVo.setCategory(MessageVo.CATEGORY.GroupChat);
        }
        // Unlike the sticker and loading-picture builders, this method sets no send status, so the
        // MessageVo keeps whatever default its class provides.
        messageVo.setReadStatus(MessageVo.READSTATUS.Read);
        messageVo.setSubjectId(targetId);
        UserInfoVo userInfoVo = new UserInfoVo();
        userInfoVo.setUserId(CCAccountSDK.getInstance().getUserId());
        userInfoVo.setUserName(CCAccountDataManager.getInstance().getUserName());
        userInfoVo.setNickName(CCAccountDataManager.getInstance().getNickName());
        userInfoVo.setAvatarFrame(userAvatarFrame);
        userInfoVo.setChatMedal(userChatMedal);
        messageVo.setFromObject(userInfoVo);
        if (userScoreVo == null) {
            messageVo.setScore(0);
            messageVo.setRankNum(0);
            messageVo.setRankType(0);
        } else {
            messageVo.setScore(userScoreVo.getScore());
            messageVo.setRankNum(userScoreVo.getRankNum());
            messageVo.setRankType(userScoreVo.getRankType());
        }
        messageVo.setVisibility(visibility);
        return messageVo;
    }

    /**
     * 填充占位图构建Message
     */
    public static MessageVo buildLoadingPic(int contentType, int domain, long targetId, UserScoreVo userScoreVo,
                                            int userAvatarFrame, int userChatMedal, int visibility) {
        // Creates a placeholder MessageVo with empty content and null bytes. toId, subjectId and
        // fromId are set after the domain branch, so they are filled even when the domain is
        // neither User nor Group.
        MessageVo messageVo = new MessageVo();
        messageVo.setContent("");
        messageVo.setContentByte(null);
        messageVo.setContentType(contentType);
        messageVo.setCreateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        // 私聊
        if (domain == MessageVo.DOMAIN.User.getValue()) {
            messageVo.setSubjectDomain(MessageVo.DOMAIN.User);
            messageVo.setToDomain(MessageVo.DOMAIN.User);
            messageVo.setFromDomain(MessageVo.DOMAIN.User);
            messageVo.setCategory(MessageVo.CATEGORY.Chat);
        } else if (domain == MessageVo.DOMAIN.Group.getValue()) {// 班级
            messageVo.setSubjectDomain(MessageVo.DOMAIN.Group);
            messageVo.setToDomain(MessageVo.DOMAIN.Group);
            messageVo.setFromDomain(MessageVo.DOMAIN.User);
            messageVo.setCategory(MessageVo.CATEGORY.GroupChat);
        }
        messageVo.setToId(targetId);
        messageVo.setSubjectId(targetId);
        messageVo.setFromId(CCAccountSDK.getInstance().getUserId());
        messageVo.setReadStatus(MessageVo.READSTATUS.Read);
        UserInfoVo userInfoVo = new UserInfoVo();
        userInfoVo.setUserId(CCAccountSDK.getInstance().getUserId());
        userInfoVo.setUserName(CCAccountDataManager.getInstance().getUserName());
        userInfoVo.setNickName(CCAccountDataManager.getInstance().getNickName());
        userInfoVo.setAvatarFrame(userAvatarFrame);
        userInfoVo.setChatMedal(userChatMedal);
        messageVo.setFromObject(userInfoVo);
        if (userScoreVo == null) {
            messageVo.setScore(0);
            messageVo.setRankNum(0);
            messageVo.setRankType(0);
        } else {
            messageVo.setScore(userScoreVo.getScore());
            messageVo.setRankNum(userScoreVo.getRankNum());
            messageVo.setRankType(userScoreVo.getRankType());
        }
        messageVo.setVisibility(visibility);
        // Every content type other than image URL and sticker URL starts with send status Ing.
        if (contentType == Constant.CONTENT_TYPE_IMAGEURL || contentType == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL) {// 图片消息，上传中
            messageVo.setSendStatus(MessageVo.SENDSTATUS.Uploading);
        } else {
            messageVo.setSendStatus(MessageVo.SENDSTATUS.Ing);
        }
        return messageVo;
    }

    /**
     * 构造发送流消息--文字消息
     *
     * @param msgBean
     * @return
     */
    public static String buildChatContent(MessageVo msgBean, long timeStampLong, String userName, String accName,
                                          String rAccName) {
        // Builds the outgoing markup for a text message. Empty or null content returns an empty
        // string at once, and nothing else is built.
        if (TextUtils.isEmpty(msgBean.getContent())) {
            return "";
        }
        StringBuffer sBuffer = new StringBuffer();
        String contentText = "";
        // The abstract limit is kept as a string and parsed where it is used. Display text longer
        // than 20 characters is cut by the emoji processor so an emoticon code is not split, then
        // "..." is added. A 25-character text becomes the processor's 20-character slice plus
        // three dots; a 20-character text stays whole.
        String abstractLength = "20";
        contentText = msgBean.getContent();
        // For rich text, the display form from getDisplayContent replaces the raw JSON content as
        // the source of the abstract.
        RichText richText = getRichText(msgBean);
        if (richText != null) {
            contentText = richText.getDisplayContent();
        }
        if (contentText.length() > Integer.parseInt(abstractLength)) {
            String result = LogicContext.getInstance().getEmojiProcessor().safeSubstringInclusiveEmoticon(contentText,
                    Integer.parseInt(abstractLength));
            contentText = result + "...";
        }
        // The header attributes are fixed: the font name, size 10, colour 0, style 0 and version
        // 1, followed by the time formatted from timeStampLong.
        sBuffer.append("<M ftname=\"");
        sBuffer.append("微软雅黑");
        sBuffer.append("\" ftsize=\"");
        sBuffer.append("10");
        sBuffer.append("\" ftcolor=\"");
        sBuffer.append("0");
        sBuffer.append("\" ftStyle=\"");
        sBuffer.append("0");
        sBuffer.append("\" ver=\"");
        sBuffer.append("1");
        sBuffer.append("\" D=\"");
        sBuffer.append(DateTimeUtils.formatCurrentTime(timeStampLong));
        sBuffer.append("\" ");
        sBuffer.append("");
        // Each name is escaped with StringForXML before it goes into an attribute. rAccName is
        // written only when it is non-empty.
        sBuffer.append(EscapeSequenceUtils.StringForXML(userName));
        sBuffer.append("\" ");
        if (!TextUtils.isEmpty(rAccName)) {
            sBuffer.append("");
            sBuffer.append(EscapeSequenceUtils.StringForXML(rAccName));
            sBuffer.append("\" ");
        }
        sBuffer.append("");
        sBuffer.append(EscapeSequenceUtils.StringForXML(accName));
        sBuffer.append("\">");
        // Rank values are written on every text message, zeros included. buildVoiceContent
        // differs: it skips values that are not positive.
        sBuffer.append("<RK ");
        sBuffer.append("score=\"");
        sBuffer.append(msgBean.getScore() + "");
        sBuffer.append("\" ");
        sBuffer.append("rk_num=\"");
        sBuffer.append(msgBean.getRankNum() + "");
        sBuffer.append("\" ");
        sBuffer.append("rk_type=\"");
        sBuffer.append(msgBean.getRankType() + "");
        sBuffer.append("");
        // If the rich text mentions users, the method writes the tag form of the text and then a
        // block of attributes for the mentioned users. Otherwise it escapes the raw content and
        // writes it as the body.
        if (richText != null && richText.hasAtUser()) {
            sBuffer.append("");
            sBuffer.append(EscapeSequenceUtils.StringForXML(parseRichTextToTagContent(richText)));
            sBuffer.append("");
            sBuffer.append(parseRichTextUSRAttribute(richText));
        } else {
            sBuffer.append("");
            sBuffer.append(EscapeSequenceUtils.StringForXML(msgBean.getContent()));
            sBuffer.append("");
        }

        // 表情转化,发送之前添加表情调用
        if (LogicContext.getInstance().getEmojiProcessor() != null) {
            sBuffer.append("");
            sBuffer.append(LogicContext.getInstance().getEmojiProcessor().replaceEmojiCode(
                    LogicContext.getInstance().getContext(), EscapeSequenceUtils.StringForXML(contentText), true));
            sBuffer.append("");
        }
        sBuffer.append("");
        return sBuffer.toString();
    }

    public static String buildPictureContent(MessageVo msgBean, String userName, String accName, String rAccName,
                                             String extendName) {
        // Builds outgoing markup for a picture from the PictureVo JSON held in content. Empty
        // content, or JSON that does not parse, gives an empty string. The time comes from the
        // message's own createTime, not from a passed timestamp.
        StringBuffer sBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(msgBean.getContent())) {
            String contentText = msgBean.getContent();
            PictureVo pictrueResourceInfo = JSONUtils.fromJsonString(msgBean.getContent(), PictureVo.class);
            if (pictrueResourceInfo != null) {
                sBuffer.append("<M ftname=\"");
                sBuffer.append("微软雅黑");
                sBuffer.append("\" ftsize=\"");
                sBuffer.append("10");
                sBuffer.append("\" ftcolor=\"");
                sBuffer.append("0");
                sBuffer.append("\" ftStyle=\"");
                sBuffer.append("0");
                sBuffer.append("\" ver=\"");
                sBuffer.append("1");
                sBuffer.append("\" D=\"");
                sBuffer.append(DateTimeUtils.formatCurrentTime(msgBean.getCreateTime()));
                sBuffer.append("\" ");
                sBuffer.append("");
                sBuffer.append(EscapeSequenceUtils.StringForXML(userName));
                sBuffer.append("\" ");
                if (!TextUtils.isEmpty(rAccName)) {
                    sBuffer.append("");
                    sBuffer.append(EscapeSequenceUtils.StringForXML(rAccName));
                    sBuffer.append("\" ");
                }
                sBuffer.append("");
                sBuffer.append(EscapeSequenceUtils.StringForXML(accName));
                sBuffer.append("\">");
                sBuffer.append("<RK ");
                sBuffer.append("score=\"");
                sBuffer.append(msgBean.getScore() + "");
                sBuffer.append("\" ");
                sBuffer.append("rk_num=\"");
                sBuffer.append(msgBean.getRankNum() + "");
                sBuffer.append("\" ");
                sBuffer.append("rk_type=\"");
                sBuffer.append(msgBean.getRankType() + "");
                sBuffer.append("");
                sBuffer.append("");
                // The upload URL is followed by a dot and extendName. Then come the original width
                // and height and the logical width and height, in that order, each written as a
                // plain integer.
                sBuffer.append(pictrueResourceInfo.getUploadUrl());
                sBuffer.append("");
                sBuffer.append(".");
                sBuffer.append(extendName);
                sBuffer.append("");
                sBuffer.append(pictrueResourceInfo.getWidth());
                sBuffer.append("");
                sBuffer.append(pictrueResourceInfo.getHeight());
                sBuffer.append("");
                sBuffer.append(pictrueResourceInfo.getLogicWidth());
                sBuffer.append("");
                sBuffer.append(pictrueResourceInfo.getLogicHeight());
                sBuffer.append("");
            }
        }
        return sBuffer.toString();
    }

    /**
     * 构造发送流消息--语音消息
     *
     * @param msgBean
     * @param voiceResourceInfo
     * @return
     */
    public static String buildVoiceContent(MessageVo msgBean, VoiceResourceInfo voiceResourceInfo, long timeStampLong,
                                           String userName, String accName, String rAccName) {
        // Writes one self-closing element holding the time, the names, the voice key, type and
        // duration, and optional rank attributes. A null voiceResourceInfo gives an empty string.
        // msgBean may be null, in which case no rank attributes are written.
        StringBuffer sBuffer = new StringBuffer();
        if (voiceResourceInfo == null)
            return "";
        sBuffer.append("");
        sBuffer.append(DateTimeUtils.formatCurrentTime(timeStampLong));
        sBuffer.append("\" ");
        sBuffer.append("");
        sBuffer.append(EscapeSequenceUtils.StringForXML(userName));
        sBuffer.append("\" ");
        sBuffer.append("");
        sBuffer.append(EscapeSequenceUtils.StringForXML(accName));
        sBuffer.append("\" ");
        if (!TextUtils.isEmpty(rAccName)) {
            sBuffer.append("");
            sBuffer.append(EscapeSequenceUtils.StringForXML(rAccName));
            sBuffer.append("\" ");
        }
        sBuffer.append("");
        sBuffer.append(EscapeSequenceUtils.StringForXML(voiceResourceInfo.key));
        sBuffer.append("\" ");
        sBuffer.append("");
        sBuffer.append(EscapeSequenceUtils.StringForXML(voiceResourceInfo.type));
        sBuffer.append("\" ");
        sBuffer.append("");
        sBuffer.append(EscapeSequenceUtils.StringForXML(String.valueOf(voiceResourceInfo.duration)));
        sBuffer.append("\" ");
        if (msgBean != null) {
            // Each rank attribute is written only when it is positive, so a score of 0 is left
            // out. For any rank attribute that is absent, parseVoiceMessage falls back to 0.
            if (msgBean.getScore() > 0) {
                sBuffer.append("score=\"");
                sBuffer.append(msgBean.getScore());
                sBuffer.append("\" ");
            }
            if (msgBean.getRankNum() > 0) {
                sBuffer.append("rk_num=\"");
                sBuffer.append(msgBean.getRankNum());
                sBuffer.append("\" ");
            }
            if (msgBean.getRankType() > 0) {
                sBuffer.append("rk_type=\"");
                sBuffer.append(msgBean.getRankType());
                sBuffer.append("\"");
            }
        }
        sBuffer.append("/>");
        return sBuffer.toString();
    }

    /**
     * 构造发送流消息--分享消息
     *
     * @param msgBean
     * @return
     */
    public static String buildShareContent(MessageVo msgBean, long timeStampLong, String userName, String accName,
                                           String rAccName) {
        // Reads the ShareVo through getShareResource, which also caches it on msgBean. A message
        // whose content type is not share, or whose JSON fails to parse, yields an empty string.
        ShareVo shareResource = getShareResource(msgBean);
        if (shareResource == null)
            return "";

        // A type of 0 is changed to 3 on the cached ShareVo itself, so the change stays on
        // msgBean. parseShareMessage also uses 3 as its default when the type attribute cannot be
        // read.
        if(shareResource.getType() == 0) {
            shareResource.setType(3);
        }
        String discription = shareResource.getDescription();
        // A description longer than 105 characters is cut to its first 99. A 120-character
        // description becomes 99 characters; one of exactly 105 is sent whole. A null description
        // is passed on unchanged to StringForXML.
        if (discription != null && discription.length() > 105) {
            discription = discription.substring(0, 99);
        }

        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("<M ftname=\"");
        sBuffer.append("微软雅黑");
        sBuffer.append("\" ftsize=\"");
        sBuffer.append("10");
        sBuffer.append("\" ftcolor=\"");
        sBuffer.append("0");
        sBuffer.append("\" ftStyle=\"");
        sBuffer.append("0");
        sBuffer.append("\" ver=\"");
        sBuffer.append("1");
        sBuffer.append("\" D=\"");
        sBuffer.append(DateTimeUtils.formatCurrentTime(timeStampLong));
        sBuffer.append("\" ");
        sBuffer.append("");
        sBuffer.append(EscapeSequenceUtils.StringForXML(userName));
        sBuffer.append("\" ");
        if (!TextUtils.isEmpty(rAccName)) {
            sBuffer.append("");
            sBuffer.append(EscapeSequenceUtils.StringForXML(rAccName));
            sBuffer.append("\" ");
        }
        sBuffer.append("");
        sBuffer.append(EscapeSequenceUtils.StringForXML(accName));
        sBuffer.append("\">");
        // The share attributes are written in the order type, title, detail, image and url, and
        // every string value is escaped.
        sBuffer.append("<Share ");
        sBuffer.append("type=\"");
        sBuffer.append(shareResource.getType());
        sBuffer.append("\" ");
        sBuffer.append("title=\"");
        sBuffer.append(EscapeSequenceUtils.StringForXML(shareResource.getShareTitle()));
        sBuffer.append("\" ");
        sBuffer.append("detail=\"");
        sBuffer.append(EscapeSequenceUtils.StringForXML(discription));
        sBuffer.append("\" ");
        sBuffer.append("image=\"");
        sBuffer.append(EscapeSequenceUtils.StringForXML(shareResource.getImageUrl()));
        sBuffer.append("\" ");
        sBuffer.append("url=\"");
        sBuffer.append(EscapeSequenceUtils.StringForXML(shareResource.getLink()));
        sBuffer.append("");
        // The rank values follow the share element. After them the title is written again,
        // escaped, as the message body.
        sBuffer.append("<RK ");
        sBuffer.append("score=\"");
        sBuffer.append(msgBean.getScore() + "");
        sBuffer.append("\" ");
        sBuffer.append("rk_num=\"");
        sBuffer.append(msgBean.getRankNum() + "");
        sBuffer.append("\" ");
        sBuffer.append("rk_type=\"");
        sBuffer.append(msgBean.getRankType() + "");
        sBuffer.append("");
        sBuffer.append("");
        sBuffer.append(EscapeSequenceUtils.StringForXML(shareResource.getShareTitle()));
        sBuffer.append("");
        sBuffer.append("");
        return sBuffer.toString();
    }

    /**
     * Flattens a RichText into one string. Text elements are appended as they are, and each
     * mention becomes "@" plus the user name with its surrounding markers. Elements of any other
     * class are skipped. Null input or an empty element list returns null.
     */
    private static String parseRichTextToTagContent(RichText richText) {
        if (richText == null) {
            return null;
        }
        List<BaseElement> list = richText.getList();
        if (list == null || list.size() == 0) {
            return null;
        }
        int size = list.size();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++) {
            BaseElement element = list.get(i);
            if (element instanceof TextElement) {// 文本
                TextElement item = (TextElement) element;
                sb.append(item.getContent());
            } else if (element instanceof AtElement) {// At
                AtElement item = (AtElement) element;
                sb.append("");
                sb.append("@");
                sb.append(item.getUserName());
                sb.append("");
            }
        }
        return sb.toString();
    }

    /**
     * Builds one self-closing entry per mention, holding the user id, the user name, the escaped
     * nickname and the escaped group nickname. The wrapper is added only when at least one mention
     * was found, so rich text with no mentions gives an empty string. Null input or an empty list
     * gives null.
     */
    private static String parseRichTextUSRAttribute(RichText richText) {
        if (richText == null) {
            return null;
        }
        List<BaseElement> list = richText.getList();
        if (list == null || list.size() == 0) {
            return null;
        }
        int size = list.size();
        StringBuffer sb = new StringBuffer();
        StringBuffer innerBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            BaseElement element = list.get(i);
            if (element instanceof AtElement) {// At
                AtElement item = (AtElement) element;
                innerBuffer.append("");
                innerBuffer.append("");
                innerBuffer.append("\"");
                innerBuffer.append(String.valueOf(item.getUserId()));
                innerBuffer.append("\"");
                innerBuffer.append("");
                innerBuffer.append("\"");
                innerBuffer.append(item.getUserName());
                innerBuffer.append("\"");
                innerBuffer.append("");
                innerBuffer.append("\"");
                innerBuffer.append(EscapeSequenceUtils.StringForXML(item.getNickName()));
                innerBuffer.append("\"");
                innerBuffer.append("");
                innerBuffer.append("\"");
                if (TextUtils.isEmpty(item.getgNickName()))
                    innerBuffer.append("");
                else
                    innerBuffer.append(EscapeSequenceUtils.StringForXML(item.getgNickName()));
                innerBuffer.append("\"");
                innerBuffer.append("/>");
            }
        }
        if (!TextUtils.isEmpty(innerBuffer.toString())) {
            sb.append("");
            sb.append(innerBuffer.toString());
            sb.append("");
        }
        return sb.toString();
    }

    /**
     * Fallback for protocol codes that getChatMsgVO does not handle. The raw content is kept
     * unparsed as one message, and its content type is the code plus
     * MSG_TYPE_TO_CONTENT_TYPE_RADIX. The message is then routed through completeMessageListInfo
     * like any parsed message.
     */
    private static List<MessageVo> buildMessageList(String avatar, int msgType, int userId, int toId, String content,
                                                    int category, long serverMsgId, int contentBy, int userAvatarFrame, int userChatMedal, int visibility) {
        List<MessageVo> messageVoList = new ArrayList<MessageVo>();
        MessageVo messageVO = new MessageVo();
        // The creation time is the local clock plus the server offset, because no timestamp is
        // parsed from the content on this path.
        messageVO.setCreateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        messageVO.setFromGroupNickName("");
        messageVO.setContent(content);
        messageVO.setContentType(msgTypeConvertContentType(msgType));
        messageVO.setVisibility(visibility);

        UserInfoVo userInfoVo = new UserInfoVo();
        userInfoVo.setUserId(userId);
        // An empty avatar leaves UserInfoVo's own avatar value untouched instead of storing an
        // empty string.
        if(!TextUtils.isEmpty(avatar)) {
            userInfoVo.setAvatar(avatar);
        }
        userInfoVo.setAvatarFrame(userAvatarFrame);
        userInfoVo.setChatMedal(userChatMedal);
        messageVO.setFromObject(userInfoVo);
        messageVoList.add(messageVO);
        List<MessageVo> msgVoList = completeMessageListInfo(userId, toId, category, contentBy, serverMsgId, messageVoList);
        // This step must come after completeMessageListInfo, which sets every message to Succ. Run
        // before it, the Del status would be overwritten.
        if (msgType == MSG_TYPE_GROUP_INVITE) {
            msgVoList = updateMessageSendDelStatus(msgVoList);
        }
        return msgVoList;
    }

    /**
     * 更新消息的发送状态
     *
     * @param list
     * @return
     */
    private static List<MessageVo> updateMessageSendDelStatus(List<MessageVo> list) {
        // Sets the send status of every message in the list to Del and returns the same list
        // instance. A null or empty list returns null, not an empty list.
        if (null == list || 0 == list.size()) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            MessageVo chatMsgBean = list.get(i);
            chatMsgBean.setSendStatus(MessageVo.SENDSTATUS.Del);// 群邀请消息，删除
        }
        return list;
    }

    /**
     * 根据回执消息解析信息
     *
     * @param content
     * @return
     */
    public static List<MessageVo> getChatMsgVO(String avatar, int msgType, int userId, int toId, String content,
                                               int category, long serverMsgId, int contentBy, int userAvatarFrame, int userChatMedal, int visibility) {
        // Entry point for received messages; dispatches on the protocol msgType. The result is an
        // empty list for the typing and ACK codes and null when a parser cannot find its fragment
        // or throws. Otherwise it is one or more routed MessageVo objects, so callers must handle
        // all three outcomes.
        List<MessageVo> messageVoList = new ArrayList<MessageVo>();
        switch (msgType) {
            case MSG_TYPE_TEXT:
                messageVoList = parseTextMessage(avatar, userId, toId, content, category, serverMsgId, contentBy,
                        userAvatarFrame, userChatMedal, visibility);
                break;
            case MSG_TYPE_TYPING:// 正在输入
                break;
            case MSG_TYPE_ACK:// ACK确认
                break;
            case MSG_TYPE_EMOTICON_STICKER:// 表情贴纸
                messageVoList = parseEmoticonStickerMessage(avatar, userId, toId, content, category, serverMsgId,
                        contentBy, userAvatarFrame, userChatMedal, visibility);
                break;
            case MSG_TYPE_GROUP_FILE:// 群图片/文件消息
                messageVoList = parseFileMessage(avatar, userId, toId, content, category, serverMsgId, contentBy,
                        userAvatarFrame, userChatMedal, visibility);
                break;
            // Live cards and rank-list cards share parseRecordCardMessage. They differ only in the
            // content-type literal passed to it, 10 here and 27 for rank lists.
            case MSG_TYPE_GROUP_CARD:// 直播卡片
                messageVoList = parseRecordCardMessage(avatar, userId, toId, content, category, serverMsgId, contentBy,
                        10, userAvatarFrame, userChatMedal, visibility);
                break;
            // Exercise, topic and assignment codes share parseTopicMessage, which chooses the
            // Constant content type from the msgType it is given.
            case MSG_TYPE_EXERCISE:// 简答话题
            case MSG_TYPE_TOPIC:// 话题
            case MSG_ASSIGNMENT_BEIYAN:// 作业话题
                messageVoList = parseTopicMessage(msgType, avatar, userId, toId, content, category, serverMsgId,
                        contentBy, userAvatarFrame, userChatMedal, visibility);
                break;
            case MSG_TYPE_VOICE:// 语音消息
                messageVoList = parseVoiceMessage(avatar, userId, toId, content, category, serverMsgId, contentBy,
                        userAvatarFrame, userChatMedal, visibility);
                break;
            case MSG_TYPE_SHARE:// 分享消息
                messageVoList = parseShareMessage(avatar, userId, toId, content, category, serverMsgId, contentBy,
                        userAvatarFrame, userChatMedal, visibility);
                break;
            // System cards pass no avatar, frame or medal, because parseSystemMessage replaces the
            // sender with the system identity.
            case MSG_SYSTEM:
                messageVoList = parseSystemMessage(userId, toId, content, category, serverMsgId, contentBy, visibility);
                break;
            case MSG_RANK_LIST_CARD:// 排行榜
                messageVoList = parseRecordCardMessage(avatar, userId, toId, content, category, serverMsgId, contentBy,
                        27, userAvatarFrame, userChatMedal, visibility);
                break;
            // Result and test-paper cards also go through parseTopicMessage, which reads their
            // exam start and end times as well.
            case MSG_EXAMINATION_RESULT:// 成绩单卡片
            case MSG_TEST_PAPER:// 考试卡片
                messageVoList = parseTopicMessage(msgType, avatar, userId, toId, content, category, serverMsgId,
                        contentBy, userAvatarFrame, userChatMedal, visibility);
                break;
            case MSG_TYPE_PROGRAM_ARTICLE://课文话题
                messageVoList = parseArticleMessage(msgType, avatar, userId, toId, content, category, serverMsgId,
                        contentBy, userAvatarFrame, userChatMedal, visibility);
                break;
            // Every other code falls back to buildMessageList with the content kept raw. This
            // includes group invite, sound effect, file, file-complete and transmit codes.
            default:
                messageVoList = buildMessageList(avatar, msgType, userId, toId, content, category, serverMsgId,
                        contentBy, userAvatarFrame, userChatMedal, visibility);
                break;
        }
        return messageVoList;
    }

    /**
     * 直播卡片和排行榜卡片都可以使用这里
     *
     * @param avatar
     * @param userId
     * @param toId
     * @param content
     * @return
     */
    private static List<MessageVo> parseRecordCardMessage(String avatar, int userId, int toId, String content,
                                                          int category, long serverMsgId, int contentBy, int contentType, int userAvatarFrame, int userChatMedal, int visibility) {
        // Cuts content down to the first liverec element, from its opening marker through the
        // closing marker, and parses only that part. For "xx<liverec ...>...</liverec>yy" the xx
        // and yy are dropped. A missing marker returns null. The two markers are found
        // independently, and the substring is taken outside the try, so the closing marker must
        // come after the opening one.
        String begin = "<liverec";
        String end = "</liverec>";
        int beginIndex = content.indexOf(begin);
        int endIndex = content.indexOf(end);
        if (beginIndex == -1 || endIndex == -1) {
            return null;
        }

        content = content.substring(beginIndex, endIndex + end.length());

        RecordCardVo recordCardVo = new RecordCardVo();
        try {
            // The parser is namespace-aware and reads the fragment's bytes as UTF-8. getBytes()
            // uses the platform default charset, which on Android is UTF-8.
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            ByteArrayInputStream ins = new ByteArrayInputStream(content.getBytes());
            parser.setInput(ins, "utf-8");
            int eventType = parser.getEventType();
            // Rank values are kept in local variables during the scan and copied to the MessageVo
            // only after the loop. Each defaults to 0 when its attribute is absent or not an
            // integer.
            int score = 0;
            int rankNum = 0;
            int rankType = 0;
            // The loop advances with next() after each event. A branch that calls nextText has
            // already moved to that element's end tag, so the following next() continues after the
            // element.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // The attributes of the liverec element are matched by name into the user
                    // name, nickname, group nickname and creation time.
                    if (parser.getName().equals("liverec")) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("")) {
                                recordCardVo.setUserName(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                recordCardVo.setNickName(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                recordCardVo.setrNickName(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                // A time string longer than 19 characters loses its last four
                                // characters before parsing. A 23-character value is cut to 19; a
                                // 19-character value is parsed as it is. Each pull-parser method
                                // in this class trims time this way.
                                String time = getStringAttributeValue(parser.getAttributeValue(i));
                                if (!TextUtils.isEmpty(time)) {
                                    if (time.length() > 19) {
                                        time = time.substring(0, time.length() - 4);
                                    }
                                    long timeStampLong = DateTimeUtils.parseDateTime(time);
                                    recordCardVo.setCreateTime(timeStampLong);
                                }
                            }
                        }
                    }
                    // The if/else chain is checked on every start tag, the liverec tag included.
                    // Child text is read with nextText. livetype is converted with
                    // Integer.valueOf, so a non-numeric value throws and the outer catch drops the
                    // whole card.
                    if (parser.getName().equals("title"))
                        recordCardVo.setTitle(parser.nextText());
                    else if (parser.getName().equals("name"))
                        recordCardVo.setName(parser.nextText());
                    else if (parser.getName().equals("coverurl"))
                        recordCardVo.setCoverUrl(parser.nextText());
                    else if (parser.getName().equals("copycontent"))
                        recordCardVo.setCopyContent(parser.nextText());
                    else if (parser.getName().equals("reviewurl"))
                        recordCardVo.setReivewUrl(parser.nextText());
                    else if (parser.getName().equals("time"))
                        recordCardVo.setTimePeriod(parser.nextText());
                    else if (parser.getName().equals("scheme"))
                        recordCardVo.setSchemaUrl(parser.nextText());
                    else if (parser.getName().equals("livetype"))
                        recordCardVo.setLiveType(Integer.valueOf(parser.nextText()));
                    else if (parser.getName().equals("livecount"))
                        recordCardVo.setLiveCount(parser.nextText());
                    else if (!parser.getName().equals("")) {
                        // This nested branch collects the rank attributes, the content and the
                        // url. A non-integer rank value falls back to 0 and does not stop the
                        // parse.
                        if (parser.getName().equals("")) {
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if (parser.getAttributeName(i).equals("score")) {
                                    try {
                                        score = Integer.parseInt(parser.getAttributeValue(i));
                                    } catch (NumberFormatException e) {
                                        score = 0;
                                    }
                                } else if (parser.getAttributeName(i).equals("rk_num")) {
                                    try {
                                        rankNum = Integer.parseInt(parser.getAttributeValue(i));
                                    } catch (NumberFormatException e) {
                                        rankNum = 0;
                                    }
                                } else if (parser.getAttributeName(i).equals("rk_type")) {
                                    try {
                                        rankType = Integer.parseInt(parser.getAttributeValue(i));
                                    } catch (NumberFormatException e) {
                                        rankType = 0;
                                    }
                                }
                            }
                        } else if (parser.getName().equals("content")) {
                            String contentString = parser.nextText();
                            recordCardVo.setContent(contentString);
                        } else if (parser.getName().equals("url")) {
                            recordCardVo.setUrl(parser.nextText());
                        }
                    }
                }
                eventType = parser.next();
            }
            List<MessageVo> messageVoArrayList = new ArrayList<MessageVo>();
            // The card's user comes from recordCardVo.getRecordUser(). completeMessageListInfo
            // later overwrites that user's id with userId.
            UserInfoVo userInfoVo = recordCardVo.getRecordUser();
            if(!TextUtils.isEmpty(avatar)) {
                userInfoVo.setAvatar(avatar);
            }
            userInfoVo.setAvatarFrame(userAvatarFrame);
            userInfoVo.setChatMedal(userChatMedal);
            MessageVo messageVo = new MessageVo();
            messageVo.setContentType(contentType);
            // The card is stored as JSON in content, but no content object is set here.
            // getRecordCardVO therefore parses the JSON on first access and caches the result.
            messageVo.setContent(JSONUtils.toJsonString(recordCardVo));
            messageVo.setCreateTime(recordCardVo.getCreateTime());
            messageVo.setFromObject(userInfoVo);
            messageVo.setFromGroupNickName(recordCardVo.getrNickName());
            messageVo.setScore(score);// 分数
            messageVo.setRankNum(rankNum);// 排名
            messageVo.setRankType(rankType);// 榜单类型
            messageVo.setVisibility(visibility);
            // The user id passed here is still the record user's own, because
            // completeMessageListInfo has not replaced it yet. When a display name results, it is
            // formatted with the title through logic_conversation_content; otherwise the bare
            // title becomes the brief text.
            String briefString = LogicVoConvertUtils.getUserShowName(userInfoVo.getUserId(), userInfoVo.getUserName(),
                    recordCardVo.getNickName(), "", recordCardVo.getrNickName());
            if (!TextUtils.isEmpty(briefString)) {
                briefString = LogicContext.getInstance().getContext().getResources()
                        .getString(R.string.logic_conversation_content, briefString, recordCardVo.getTitle());
                messageVo.setBriefText(briefString);
            } else {
                messageVo.setBriefText(recordCardVo.getTitle());
            }

            messageVoArrayList.add(messageVo);
            return completeMessageListInfo(userId, toId, category, contentBy, serverMsgId, messageVoArrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 话题和练习话题和考试话题都可以使用这里
     *
     * @param avatar
     * @param userId
     * @param toId
     * @param content
     * @return
     */
    private static List<MessageVo> parseTopicMessage(int type, String avatar, int userId, int toId,
                                                     String content, int category, long serverMsgId, int contentBy, int userAvatarFrame, int userChatMedal, int visibility) {
        // Uses the same liverec fragment cut and the same header handling as
        // parseRecordCardMessage, but fills a GroupTopicVo. It serves topics, exercises,
        // assignments, examination results and test papers.
        String begin = "<liverec";
        String end = "</liverec>";
        int beginIndex = content.indexOf(begin);
        int endIndex = content.indexOf(end);
        if (beginIndex == -1 || endIndex == -1) {
            return null;
        }

        content = content.substring(beginIndex, endIndex + end.length());

        GroupTopicVo groupTopicVo = new GroupTopicVo();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            ByteArrayInputStream ins = new ByteArrayInputStream(content.getBytes());
            parser.setInput(ins, "utf-8");
            int eventType = parser.getEventType();
            int score = 0;
            int rankNum = 0;
            int rankType = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("liverec")) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("")) {
                                groupTopicVo.setUserName(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                groupTopicVo.setNickName(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                groupTopicVo.setrNickName(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                String time = getStringAttributeValue(parser.getAttributeValue(i));
                                if (!TextUtils.isEmpty(time)) {
                                    if (time.length() > 19) {
                                        time = time.substring(0, time.length() - 4);
                                    }
                                    long timeStampLong = DateTimeUtils.parseDateTime(time);
                                    groupTopicVo.setCreateTime(timeStampLong);
                                }
                            }
                        }
                    }
                    // type, questionNum and estimatedTime are parsed without a local catch. A
                    // non-numeric value therefore aborts the whole message with null, unlike the
                    // rank attributes, which fall back to 0.
                    if (parser.getName().equals("title"))
                        groupTopicVo.setTitle(parser.nextText());
                    else if (parser.getName().equals("coverurl"))
                        groupTopicVo.setCoverUrl(parser.nextText());
                    else if (parser.getName().equals("threadId")) {
                        String threadId = parser.nextText();
                        groupTopicVo.setThreadId(threadId);
                    } else if (parser.getName().equals("url")) {
                        String url = parser.nextText();
                        groupTopicVo.setUrl(url);
                    } else if (parser.getName().equals("content")) {
                        String content1 = parser.nextText();
                        groupTopicVo.setContent(content1);
                    } else if (parser.getName().equals("type")) {
                        String content2 = parser.nextText();
                        groupTopicVo.setType(Integer.parseInt(content2));
                    } else if (parser.getName().equals("exerciseid")) {
                        String exerciseid = parser.nextText();
                        groupTopicVo.setExerciseId(exerciseid);
                    } else if (parser.getName().equals("questionNum")) {
                        String questionNum = parser.nextText();
                        groupTopicVo.setQuestionNum(Integer.parseInt(questionNum));
                    } else if (parser.getName().equals("estimatedTime")) {
                        String estimatedTime = parser.nextText();
                        groupTopicVo.setEstimatedTime(Long.parseLong(estimatedTime));
                    } else if (parser.getName().equals("")) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("score")) {
                                try {
                                    score = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    score = 0;
                                }
                            } else if (parser.getAttributeName(i).equals("rk_num")) {
                                try {
                                    rankNum = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    rankNum = 0;
                                }
                            } else if (parser.getAttributeName(i).equals("rk_type")) {
                                try {
                                    rankType = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    rankType = 0;
                                }
                            }
                        }
                    } else if (parser.getName().equals("examTime")) {//考试起止时间
                        // Start and end times get the same 19-character trimming as the header
                        // time. Each is set only when its value is present and non-empty;
                        // otherwise that field keeps GroupTopicVo's default.
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("startTime")) {
                                String time = getStringAttributeValue(parser.getAttributeValue(i));
                                if (!TextUtils.isEmpty(time)) {
                                    if (time.length() > 19) {
                                        time = time.substring(0, time.length() - 4);
                                    }
                                    long timeStampLong = DateTimeUtils.parseDateTime(time);
                                    groupTopicVo.setStartTime(timeStampLong);
                                }
                            } else if (parser.getAttributeName(i).equals("endTime")) {
                                String time = getStringAttributeValue(parser.getAttributeValue(i));
                                if (!TextUtils.isEmpty(time)) {
                                    if (time.length() > 19) {
                                        time = time.substring(0, time.length() - 4);
                                    }
                                    long timeStampLong = DateTimeUtils.parseDateTime(time);
                                    groupTopicVo.setEndTime(timeStampLong);
                                }
                            }
                        }
                    }
                }
                eventType = parser.next();
            }

            List<MessageVo> messageVoArrayList = new ArrayList<MessageVo>();
            UserInfoVo userInfoVo = groupTopicVo.getTopicUser();
            if(!TextUtils.isEmpty(avatar)) {
                userInfoVo.setAvatar(avatar);
            }
            userInfoVo.setAvatarFrame(userAvatarFrame);
            userInfoVo.setChatMedal(userChatMedal);
            MessageVo messageVo = new MessageVo();
            // The Constant content type follows the protocol code passed in. A code outside these
            // five leaves the content type at MessageVo's default.
            if (type == MSG_TYPE_EXERCISE) {
                messageVo.setContentType(Constant.CONTENT_TYPE_EXERCISE);
            } else if (type == MSG_TYPE_TOPIC) {
                messageVo.setContentType(Constant.CONTENT_TYPE_TOPIC);
            } else if (type == MSG_ASSIGNMENT_BEIYAN) {
                messageVo.setContentType(Constant.CONTENT_TYPE_ASSINGMENT_BEIYAN);
            } else if (type == MSG_EXAMINATION_RESULT) {
                messageVo.setContentType(Constant.CONTENT_TYPE_EXAMINATION_RESULT);
            } else if (type == MSG_TEST_PAPER) {
                messageVo.setContentType(Constant.CONTENT_TYPE_TEST_PAPER);
            }
            // Unlike the record card, the parsed GroupTopicVo is also kept as the content object,
            // so getTopicVO can return it without parsing.
            messageVo.setContent(JSONUtils.toJsonString(groupTopicVo));
            messageVo.setContentObject(groupTopicVo);
            messageVo.setCreateTime(groupTopicVo.getCreateTime());
            messageVo.setFromObject(userInfoVo);
            messageVo.setFromGroupNickName(groupTopicVo.getrNickName());
            messageVo.setScore(score);// 分数
            messageVo.setRankNum(rankNum);// 排名
            messageVo.setRankType(rankType);// 榜单类型
            messageVo.setVisibility(visibility);
            String briefString = LogicVoConvertUtils.getUserShowName(userInfoVo.getUserId(), userInfoVo.getUserName(),
                    groupTopicVo.getNickName(), "", groupTopicVo.getrNickName());
            if (!TextUtils.isEmpty(briefString)) {
                briefString = LogicContext.getInstance().getContext().getResources()
                        .getString(R.string.logic_conversation_content, briefString, groupTopicVo.getTitle());
                messageVo.setBriefText(briefString);
            } else {
                messageVo.setBriefText(groupTopicVo.getTitle());
            }

            messageVoArrayList.add(messageVo);
            return completeMessageListInfo(userId, toId, category, contentBy, serverMsgId, messageVoArrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 系统卡片消息
     *
     * @param userId
     * @param toId
     * @param content
     * @param category
     * @param serverMsgId
     * @param contentBy
     * @param visibility
     * @return
     */
    private static List<MessageVo> parseSystemMessage(int userId, int toId, String content, int category,
                                                      long serverMsgId, int contentBy, int visibility) {
        // System cards arrive as JSON, not markup. Sub-types 1 and 2 take the start-live or
        // stop-live text from resources; any other sub-type leaves the content empty. If the JSON
        // does not parse, the method returns null.
        SystemVo systemVo = JSONUtils.fromJsonString(content, SystemVo.class);
        if (systemVo != null) {
            int type = systemVo.getSubType();
            String result = "";
            switch (type) {
                case 1: {
                    result = LogicContext.getInstance().getContext().getString(R.string.logic_start_live);
                    break;
                }
                case 2: {
                    result = LogicContext.getInstance().getContext().getString(R.string.logic_stop_live);
                    break;
                }
            }
            // The date is parsed as it is, without the 19-character trim that the markup parsers
            // apply.
            long time = DateTimeUtils.parseDateTime(systemVo.getDate());
            List<MessageVo> messageVoList = new ArrayList<MessageVo>();
            MessageVo messageVO = new MessageVo();
            messageVO.setContent(result);
            messageVO.setCreateTime(time);
            messageVO.setContentType(Constant.CONTENT_TYPE_SYSTEM);
            messageVO.setVisibility(visibility);
            messageVoList.add(messageVO);
            List<MessageVo> msgVoList = completeMessageListInfo(userId, toId, category, contentBy, serverMsgId,
                    messageVoList);
            // The sender is overwritten only after completeMessageListInfo, because that method
            // sets each fromDomain to User and each fromId to userId. In a one-to-one chat from
            // another user, subjectId was taken from fromId before this loop, so it keeps userId.
            for (int i = 0, len = msgVoList.size(); i < len; i++) {
                MessageVo msgVO = msgVoList.get(i);
                msgVO.setFromDomain(MessageVo.DOMAIN.System);
                msgVO.setFromId(1L);// 系统消息发送者
            }
            return msgVoList;
        }
        return null;
    }

    /**
     * 分享消息
     *
     * @param avatar
     * @param userId
     * @param toId
     * @param content
     * @param category
     * @param serverMsgId
     * @param contentBy
     * @param userAvatarFrame
     * @param userChatMedal
     * @param visibility
     * @return
     */
    private static List<MessageVo> parseShareMessage(String avatar, int userId, int toId, String content, int category,
                                                     long serverMsgId, int contentBy, int userAvatarFrame, int userChatMedal, int visibility) {
        // Cuts the received content down to the share fragment. It then fills a ShareVo from the
        // Share element's attributes and the sender fields from the header attributes. A missing
        // marker returns null.
        String begin = "";
        String end = "";
        int beginIndex = content.indexOf(begin);
        int endIndex = content.indexOf(end);
        if (beginIndex == -1 || endIndex == -1) {
            return null;
        }
        content = content.substring(beginIndex, endIndex + 4);

        long timeStampLong = 0;
        UserInfoVo userInfoVo = new UserInfoVo();
        // The avatar is stored here even when it is empty, as in the emoticon parser. The text,
        // file, voice and card parsers skip an empty avatar instead.
        userInfoVo.setAvatar(avatar);
        userInfoVo.setAvatarFrame(userAvatarFrame);
        userInfoVo.setChatMedal(userChatMedal);
        ShareVo shareResource = new ShareVo();

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            ByteArrayInputStream ins = new ByteArrayInputStream(content.getBytes());
            parser.setInput(ins, "utf-8");
            int eventType = parser.getEventType();
            String rAccName = "";
            int score = 0;
            int rankNum = 0;
            int rankType = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // The header attributes give the time, account name, nickname and group
                    // nickname. The group nickname later becomes fromGroupNickName.
                    if (parser.getName().equals("")) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("")) {
                                String time = getStringAttributeValue(parser.getAttributeValue(i));
                                if (!TextUtils.isEmpty(time)) {
                                    if (time.length() > 19) {
                                        time = time.substring(0, time.length() - 4);
                                    }
                                    timeStampLong = DateTimeUtils.parseDateTime(time);
                                }
                            } else if (parser.getAttributeName(i).equals("")) {
                                userInfoVo.setUserName(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                userInfoVo.setNickName(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                rAccName = getStringAttributeValue(parser.getAttributeValue(i));
                            }
                        }
                    }
                    // An unreadable type attribute, including an empty one that arrives as null,
                    // keeps the default 3. That is the same value buildShareContent substitutes
                    // for 0.
                    if (parser.getName().equals("Share")) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("type")) {
                                int type1 = 3;
                                try {
                                    type1 = Integer.valueOf(getStringAttributeValue(parser.getAttributeValue(i)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                shareResource.setType(type1);
                            } else if (parser.getAttributeName(i).equals("title")) {
                                shareResource.setShareTitle(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("detail")) {
                                shareResource.setDescription(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("image")) {
                                shareResource.setImageUrl(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("url")) {
                                shareResource.setLink(getStringAttributeValue(parser.getAttributeValue(i)));
                            }
                        }
                    }
                    // Rank attributes fall back to 0 when they are not integers. This check is a
                    // separate if, not an else-if, so a tag is tested here whatever the earlier
                    // checks matched.
                    if (parser.getName().equals("")) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("score")) {
                                try {
                                    score = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    score = 0;
                                }
                            } else if (parser.getAttributeName(i).equals("rk_num")) {
                                try {
                                    rankNum = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    rankNum = 0;
                                }
                            } else if (parser.getAttributeName(i).equals("rk_type")) {
                                try {
                                    rankType = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    rankType = 0;
                                }
                            }
                        }
                    }
                }
                eventType = parser.next();
            }
            // The ShareVo is kept both as JSON content and as the content object, so
            // getShareResource returns it without parsing.
            List<MessageVo> messageVoList = new ArrayList<MessageVo>();
            MessageVo messageVO = new MessageVo();
            messageVO.setContentType(Constant.CONTENT_TYPE_SHARE);
            messageVO.setContent(JSONUtils.toJsonString(shareResource));
            messageVO.setContentObject(shareResource);
            messageVO.setCreateTime(timeStampLong);
            messageVO.setFromObject(userInfoVo);
            messageVO.setFromGroupNickName(rAccName);
            messageVO.setScore(score);// 分数
            messageVO.setRankNum(rankNum);// 排名
            messageVO.setRankType(rankType);// 榜单类型
            messageVO.setVisibility(visibility);
            messageVoList.add(messageVO);
            List<MessageVo> msgVoList = completeMessageListInfo(userId, toId, category, contentBy, serverMsgId,
                    messageVoList);
            return msgVoList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 表情贴纸消息
     *
     * @param content
     * @return
     */
    private static List<MessageVo> parseEmoticonStickerMessage(String avatar, int userId, int toId, String content,
                                                               int category, long serverMsgId, int contentBy, int userAvatarFrame, int userChatMedal, int visibility) {
        // Parses a received emoticon or sticker. One branch creates a message for each emoticon
        // code it reads; another records a sticker URL and its dimensions. The header attributes
        // supply the time, names and group nickname.
        String begin = "";
        String end = "";
        int beginIndex = content.indexOf(begin);
        int endIndex = content.indexOf(end);
        if (beginIndex == -1 || endIndex == -1) {
            return null;
        }
        content = content.substring(beginIndex, endIndex + 4);

        List<MessageVo> messageVoList = new ArrayList<MessageVo>();
        MessageVo messageVO = new MessageVo();
        long timeStampLong = 0;
        UserInfoVo userInfoVo = new UserInfoVo();
        userInfoVo.setAvatar(avatar);
        userInfoVo.setAvatarFrame(userAvatarFrame);
        userInfoVo.setChatMedal(userChatMedal);
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            ByteArrayInputStream ins = new ByteArrayInputStream(content.getBytes());
            parser.setInput(ins, "utf-8");
            int eventType = parser.getEventType();
            String rAccName = "";
            // Sticker dimensions and rank values start at 0. A non-numeric dimension is printed
            // and ignored, so that dimension stays 0.
            int w = 0;
            int h = 0;
            int lw = 0;
            int lh = 0;
            int score = 0;
            int rankNum = 0;
            int rankType = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("")) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("")) {
                                String time = getStringAttributeValue(parser.getAttributeValue(i));
                                if (!TextUtils.isEmpty(time)) {
                                    if (time.length() > 19) {
                                        time = time.substring(0, time.length() - 4);
                                    }
                                    timeStampLong = DateTimeUtils.parseDateTime(time);
                                }
                            } else if (parser.getAttributeName(i).equals("")) {
                                userInfoVo.setUserName(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                userInfoVo.setNickName(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                rAccName = getStringAttributeValue(parser.getAttributeValue(i));
                            }
                        }
                    }
                    if (parser.getName().equals("")) {
                        // The emoticon code is read as element text with nextText and stored as
                        // code content on a new message added to the list.
                        messageVO = new MessageVo();
                        messageVO.setContent(parser.nextText());
                        messageVO.setContentType(Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE);
                        messageVoList.add(messageVO);
                    }
                    if (parser.getName().equals("")) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("")) {
                                messageVO.setContent(parser.getAttributeValue(i));
                                messageVO.setContentType(Constant.CONTENT_TYPE_EMOTICON_STICKER_URL);
                                messageVoList.add(messageVO);
                            } else if (parser.getAttributeName(i).equals("")) {
                                try {
                                    w = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else if (parser.getAttributeName(i).equals("")) {
                                try {
                                    h = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else if (parser.getAttributeName(i).equals("")) {
                                try {
                                    lw = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else if (parser.getAttributeName(i).equals("")) {
                                try {
                                    lh = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    if (parser.getName().equals("")) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("score")) {
                                try {
                                    score = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    score = 0;
                                }
                            } else if (parser.getAttributeName(i).equals("rk_num")) {
                                try {
                                    rankNum = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    rankNum = 0;
                                }
                            } else if (parser.getAttributeName(i).equals("rk_type")) {
                                try {
                                    rankType = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    rankType = 0;
                                }
                            }
                        }
                    }
                }
                eventType = parser.next();
            }
            // 贴纸图片
            if (19 == messageVO.getContentType()) {
                PictureVo picture = new PictureVo();
                picture.setUploadUrl(messageVO.getContent());
                picture.setWidth(w);
                picture.setHeight(h);
                picture.setLogicWidth(lw);
                picture.setLogicHeight(lh);
                messageVO.setContent(JSONUtils.toJsonString(picture));
                messageVO.setContentObject(picture);
            }
            messageVO.setCreateTime(timeStampLong);
            messageVO.setFromGroupNickName(rAccName);
            messageVO.setFromObject(userInfoVo);
            messageVO.setScore(score);// 分数
            messageVO.setRankNum(rankNum);// 排名
            messageVO.setRankType(rankType);// 榜单类型
            messageVO.setVisibility(visibility);
            List<MessageVo> msgVoList = completeMessageListInfo(userId, toId, category, contentBy, serverMsgId,
                    messageVoList);
            return msgVoList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从接受的回执文本消息收解析
     *
     * @param content
     * @return
     */
    private static List<MessageVo> parseTextMessage(String avatar, int userId, int toId, String content, int category,
                                                    long serverMsgId, int contentBy, int userAvatarFrame, int userChatMedal, int visibility) {
        // Parses a received text message that may mix text runs, inline images and mentions. Each
        // text run or image becomes its own MessageVo, in document order. The header attributes
        // give the time, names, group nickname and the at_all flag. Mentioned users are collected
        // into a separate list for the later rich-text step.
        String begin = "";
        String end = "";
        int beginIndex = content.indexOf(begin);
        int endIndex = content.indexOf(end);
        if (beginIndex == -1 || endIndex == -1) {
            return null;
        }
        content = content.substring(beginIndex, endIndex + 4);

        List<MessageVo> messageVoList = new ArrayList<MessageVo>();
        MessageVo messageVO = new MessageVo();
        long timeStampLong = 0;
        UserInfoVo userInfoVo = new UserInfoVo();
        if(!TextUtils.isEmpty(avatar)) {
            userInfoVo.setAvatar(avatar);
        }
        userInfoVo.setAvatarFrame(userAvatarFrame);
        userInfoVo.setChatMedal(userChatMedal);
        List<AtUserInfo> atUsers = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            ByteArrayInputStream ins = new ByteArrayInputStream(content.getBytes());
            parser.setInput(ins, "utf-8");
            int eventType = parser.getEventType();
            String rAccName = "";
            // newText starts true, so the first text run opens a message. It is set back to true
            // inside each image's attribute loop, so text after an image opens a new message while
            // consecutive runs are joined. Text A, an image, text B and text C give three
            // messages: A, the image, and B+C.
            boolean newText = true;
            int score = 0;
            int rankNum = 0;
            int rankType = 0;
            boolean isAtAll = false;
            // Image dimensions are held in one set of variables for the whole message and are
            // applied to every picture part after the loop.
            int w, h, lw, lh;
            w = h = lw = lh = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("")) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("")) {
                                String time = getStringAttributeValue(parser.getAttributeValue(i));
                                if (!TextUtils.isEmpty(time)) {
                                    if (time.length() > 19) {
                                        time = time.substring(0, time.length() - 4);
                                    }
                                    timeStampLong = DateTimeUtils.parseDateTime(time);
                                }
                            } else if (parser.getAttributeName(i).equals("")) {
                                userInfoVo.setUserName(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                userInfoVo.setNickName(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                rAccName = getStringAttributeValue(parser.getAttributeValue(i));
                            } else if (parser.getAttributeName(i).equals("at_all")) {
                                // isAtAll becomes true only for the exact value "1"; any other
                                // value leaves it false.
                                if (getStringAttributeValue(parser.getAttributeValue(i)).equals("1")) {
                                    isAtAll = true;
                                }

                            }
                        }
                    }
                    if (parser.getName().equals("")) {
                        MessageVo itemMsgVO = new MessageVo();

                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("")) {
                                itemMsgVO.setContent(parser.getAttributeValue(i));
                                // An image part joins the list when its URL attribute is read. An
                                // extension attribute of exactly .gif switches the same part to
                                // the sticker URL type.
                                itemMsgVO.setContentType(Constant.CONTENT_TYPE_IMAGEURL);
                                messageVoList.add(itemMsgVO);
                            } else if (parser.getAttributeName(i).equals("")) {
                                if (".gif".equals(parser.getAttributeValue(i))) {
                                    itemMsgVO.setContentType(Constant.CONTENT_TYPE_EMOTICON_STICKER_URL);
                                }
                            } else if (parser.getAttributeName(i).equals("")) {
                                try {
                                    w = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else if (parser.getAttributeName(i).equals("")) {
                                try {
                                    h = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else if (parser.getAttributeName(i).equals("")) {
                                try {
                                    lw = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else if (parser.getAttributeName(i).equals("")) {
                                try {
                                    lh = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            // 图片之后的文字另起一条消息
                            newText = true;
                        }
                    }
                    if (parser.getName().equals("")) {
                        if (newText) {
                            messageVO = new MessageVo();
                            messageVO.setContent(parser.nextText());
                            messageVO.setContentType(Constant.CONTENT_TYPE_TEXT);
                            messageVoList.add(messageVO);
                            newText = false;
                        } else {
                            messageVO.setContent(messageVO.getContent() + parser.nextText());
                        }
                    } else if (parser.getName().equals("")) {
                        // At least one message must already be in the list. If this tag comes
                        // first, get(-1) throws and the outer catch returns null. If the last
                        // message is an image, it is left unchanged.
                        MessageVo lastMessageVo = messageVoList.get(messageVoList.size() - 1);
                        if (lastMessageVo.getContentType() != Constant.CONTENT_TYPE_IMAGEURL) {
                            lastMessageVo.setContent(lastMessageVo.getContent() + BR);
                        }
                    } else if (parser.getName().equals("")) {
                        // A new mention list replaces any earlier one. Mention entries are added
                        // only after a list exists, so entries that appear before it are dropped.
                        atUsers = new ArrayList<AtUserInfo>();
                    } else if (parser.getName().equals("")) {
                        AtUserInfo atUserInfo = new AtUserInfo();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("")) {
                                // The id is converted with Integer.valueOf, so a missing or
                                // non-numeric id throws and the whole text parse returns null.
                                atUserInfo.setId(Integer.valueOf(getStringAttributeValue(parser.getAttributeValue(i))));
                            } else if (parser.getAttributeName(i).equals("")) {
                                atUserInfo.setAcc(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                atUserInfo.setNk(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                atUserInfo.setRnk(getStringAttributeValue(parser.getAttributeValue(i)));
                            }
                        }
                        if (atUsers != null) {
                            atUsers.add(atUserInfo);
                        }
                    } else if (parser.getName().equals("")) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("score")) {
                                try {
                                    score = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    score = 0;
                                }
                            } else if (parser.getAttributeName(i).equals("rk_num")) {
                                try {
                                    rankNum = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    rankNum = 0;
                                }
                            } else if (parser.getAttributeName(i).equals("rk_type")) {
                                try {
                                    rankType = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    rankType = 0;
                                }
                            }
                        }
                    }
                }
                eventType = parser.next();
            }
            // After the scan, every part receives the shared time, sender, group nickname, rank
            // values and visibility. Then text parts become rich text and picture parts become
            // PictureVo JSON.
            int msgVoSize = messageVoList.size();
            MessageVo msgVO = null;
            for (int i = 0; i < msgVoSize; i++) {
                msgVO = messageVoList.get(i);
                msgVO.setCreateTime(timeStampLong);
                msgVO.setFromGroupNickName(rAccName);
                msgVO.setFromObject(userInfoVo);
                msgVO.setScore(score);// 分数
                msgVO.setRankNum(rankNum);// 排名
                msgVO.setRankType(rankType);// 榜单类型
                msgVO.setVisibility(visibility);
                if (msgVO.getContentType() == Constant.CONTENT_TYPE_TEXT) {
                    // With mention data, parseReceiveContent turns the text into RichText,
                    // serialised with all three element classes. With only at_all set, the text
                    // becomes a RichText holding one TextElement, serialised with BaseElement and
                    // TextElement.
                    if (atUsers != null && atUsers.size() > 0) {
                        RichText richText = parseReceiveContent(msgVO.getContent(), atUsers);
                        if (richText != null) {
                            richText.setAtAll(isAtAll);
                            msgVO.setContentObject(richText);
                            msgVO.setContentType(Constant.CONTENT_TYPE_RICH_TEXT);
                            msgVO.setContent(JSONUtils.toJsonString(richText, BaseElement.class, TextElement.class,
                                    AtElement.class));
                        }
                    } else if (isAtAll) {
                        RichText richText = new RichText();
                        TextElement textElement = new TextElement();
                        textElement.setContent(msgVO.getContent());
                        richText.addElement(textElement);
                        richText.setAtAll(isAtAll);
                        msgVO.setContentObject(richText);
                        msgVO.setContentType(Constant.CONTENT_TYPE_RICH_TEXT);
                        msgVO.setContent(JSONUtils.toJsonString(richText, BaseElement.class, TextElement.class));
                    }
                } else if (msgVO.getContentType() == Constant.CONTENT_TYPE_IMAGEURL
                        || msgVO.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL) {// 图片
                    PictureVo pictureVo = new PictureVo();
                    pictureVo.setUploadUrl(msgVO.getContent());
                    pictureVo.setWidth(w);
                    pictureVo.setHeight(h);
                    pictureVo.setLogicWidth(lw);
                    pictureVo.setLogicHeight(lh);
                    // The .gif check is case-insensitive and looks at the URL itself. A URL ending
                    // in .GIF therefore becomes a sticker URL even when no extension attribute
                    // said .gif.
                    if (msgVO
                            .getContent()
                            .toLowerCase()
                            .endsWith(".gif")) {
                        msgVO.setContentType(Constant.CONTENT_TYPE_EMOTICON_STICKER_URL);
                    }
                    msgVO.setContentObject(pictureVo);
                    msgVO.setContent(JSONUtils.toJsonString(pictureVo));
                }
            }
            // completeMessageListInfo then routes every part and gives each one its own subSn in
            // list order.
            return completeMessageListInfo(userId, toId, category, contentBy, serverMsgId, messageVoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 构造文件消息
     *
     * @param avatar 头像
     * @param userId
     * @param toId
     * @param content
     * @param category
     * @param serverMsgId
     * @return
     */
    private static List<MessageVo> parseFileMessage(String avatar, int userId, int toId, String content, int category,
                                                    long serverMsgId, int contentBy, int userAvatarFrame, int userChatMedal, int visibility) {
        // Parses a received group-file notice. The sharef fragment is cut out, the header
        // attributes give the time and names, and element text is read as a JSON array of
        // GroupFileVo. Each array element becomes its own message.
        String begin = "<sharef";
        String end = "</sharef>";
        int beginIndex = content.indexOf(begin);
        int endIndex = content.indexOf(end);
        if (beginIndex == -1 || endIndex == -1) {
            return null;
        }
        content = content.substring(beginIndex, endIndex + end.length());

        List<MessageVo> messageVoList = new ArrayList<MessageVo>();
        long timeStampLong = 0;
        UserInfoVo userInfoVo = new UserInfoVo();
        if(!TextUtils.isEmpty(avatar)) {
            userInfoVo.setAvatar(avatar);
        }
        userInfoVo.setAvatarFrame(userAvatarFrame);
        userInfoVo.setChatMedal(userChatMedal);

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            ByteArrayInputStream ins = new ByteArrayInputStream(content.getBytes());
            parser.setInput(ins, "utf-8");
            int eventType = parser.getEventType();

            String rAccName = "";
            String msgContentJson;
            int score = 0;
            int rankNum = 0;
            int rankType = 0;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("sharef")) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("")) {
                                String time = getStringAttributeValue(parser.getAttributeValue(i));
                                if (!TextUtils.isEmpty(time)) {
                                    if (time.length() > 19) {
                                        time = time.substring(0, time.length() - 4);
                                    }
                                    timeStampLong = DateTimeUtils.parseDateTime(time);
                                }
                            } else if (parser.getAttributeName(i).equals("")) {
                                userInfoVo.setUserName(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                userInfoVo.setNickName(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                rAccName = getStringAttributeValue(parser.getAttributeValue(i));
                            }
                        }
                    }

                    if (parser.getName().equals("")) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("score")) {
                                try {
                                    score = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    score = 0;
                                }
                            } else if (parser.getAttributeName(i).equals("rk_num")) {
                                try {
                                    rankNum = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    rankNum = 0;
                                }
                            } else if (parser.getAttributeName(i).equals("rk_type")) {
                                try {
                                    rankType = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    rankType = 0;
                                }
                            }
                        }
                    }

                    // nextText is called for every start tag, sharef included. Whatever text it
                    // returns is tried as a GroupFileVo list; empty text or a null parse adds
                    // nothing.
                    msgContentJson = parser.nextText();
                    if (!TextUtils.isEmpty(msgContentJson)) {
                        Type resultType = new TypeToken<List<GroupFileVo>>() {
                        }.getType();
                        List<GroupFileVo> groupFileVoList = JSONUtils.fromJsonString(msgContentJson,
                                resultType);
                        if (groupFileVoList != null) {
                            int groupFileArrLength = groupFileVoList.size();
                            if (groupFileArrLength > 0) {
                                for (GroupFileVo groupFileVo : groupFileVoList) {
                                    MessageVo messageVo = new MessageVo();
                                    messageVo.setContentObject(groupFileVo);
                                    // Every message keeps the whole array JSON as its content but
                                    // only its own element as the content object. When only the
                                    // content is available, getGroupFileVo falls back to the first
                                    // element.
                                    messageVo.setContent(msgContentJson);
                                    messageVo.setContentType(Constant.CONTENT_TYPE_GROUP_FILE);
                                    messageVoList.add(messageVo);
                                }
                            }
                        }
                    }
                }
                eventType = parser.next();
            }
            // The header values are applied to all file messages together after the scan, so each
            // shares the same time, sender, group nickname and rank values.
            int msgVOSize = messageVoList.size();
            MessageVo msgVO = null;

            for (int i = 0; i < msgVOSize; i++) {
                msgVO = messageVoList.get(i);
                msgVO.setCreateTime(timeStampLong);
                msgVO.setFromGroupNickName(rAccName);
                msgVO.setFromObject(userInfoVo);
                msgVO.setScore(score);// 分数
                msgVO.setRankNum(rankNum);// 排名
                msgVO.setRankType(rankType);// 榜单类型
                msgVO.setVisibility(visibility);
            }
            return completeMessageListInfo(userId, toId, category, contentBy, serverMsgId, messageVoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Splits received text into TextElement and AtElement parts by the pattern's matches. Each
     * match's first capture group is an account looked up in atUsers. Text between matches, and
     * any text left after the last match, becomes text elements. A null or empty atUsers returns
     * null.
     */
    private static RichText parseReceiveContent(String string, List<AtUserInfo> atUsers) {
        RichText richText = new RichText();
        if (atUsers == null || atUsers.size() == 0) {
            return null;
        }

        String regex = "";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(string);

        /** 当前遍历过的最后字符位置 */
        int lastEndIndex = 0;
        while (matcher.find()) {
            int startIndex = matcher.start();
            // The text before a match is taken from the end of the previous match. With matches
            // spanning 3–5 and 10–12 in a 15-character string, the text parts are 0–3, 5–10 and
            // 12–15.
            if (startIndex > 0) {// 前面的字符
                TextElement textElement = new TextElement();
                int length = startIndex;
                String content = string.substring(lastEndIndex, length);
                textElement.setContent(content);
                richText.addElement(textElement);
            }
            String acc = matcher.group(1);
            if (!TextUtils.isEmpty(acc)) {
                for (int i = 0; i < atUsers.size(); i++) {
                    AtUserInfo atUserInfo = atUsers.get(i);
                    // Only the first user with an equal account is used. An account missing from
                    // the list drops the match without adding an element. If the matched id equals
                    // the current user's id, the at-me flag is set.
                    if (atUserInfo.getAcc().equals(acc)) {
                        AtElement atElement = new AtElement();
                        atElement.setUserId(atUserInfo.getId());
                        atElement.setUserName(atUserInfo.getAcc());
                        atElement.setNickName(atUserInfo.getNk());
                        atElement.setgNickName(atUserInfo.getRnk());
                        richText.addElement(atElement);
                        if (atUserInfo.getId() == CCAccountSDK.getInstance().getUserId()) {
                            richText.setAtMe(true);
                        }
                        break;
                    }
                }
            }
            lastEndIndex = matcher.end();
        }

        if (lastEndIndex < string.length()) {
            TextElement textElement = new TextElement();
            String content = string.substring(lastEndIndex);
            textElement.setContent(content);
            richText.addElement(textElement);
        }
        return richText;
    }

    /**
     * 根据回执消息解析成语音消息体
     *
     * @param content
     * @return
     */
    private static List<MessageVo> parseVoiceMessage(String avatar, int userId, int toId, String content, int category,
                                                     long serverMsgId, int contentBy, int userAvatarFrame, int userChatMedal, int visibility) {
        // Reads a received voice message from one self-closing element. Every value, rank values
        // included, is an attribute of that element. The fragment ends at the first "/>" in
        // content.
        String begin = "";
        String end = "/>";
        int beginIndex = content.indexOf(begin);
        int endIndex = content.indexOf(end);
        if (beginIndex == -1 || endIndex == -1) {
            return null;
        }
        content = content.substring(beginIndex, endIndex + end.length());

        List<MessageVo> messageVoList = new ArrayList<MessageVo>();
        try {
            long timeStampLong = 0;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            ByteArrayInputStream ins = new ByteArrayInputStream(content.getBytes());
            parser.setInput(ins, "utf-8");
            int eventType = parser.getEventType();

            String accName, rAccName, nickName, key, type, duration;
            accName = rAccName = nickName = key = type = duration = "";
            int score = 0;
            int rankNum = 0;
            int rankType = 0;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("")) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("")) {
                                String time = getStringAttributeValue(parser.getAttributeValue(i));
                                if (!TextUtils.isEmpty(time)) {
                                    if (time.length() > 19) {
                                        time = time.substring(0, time.length() - 4);
                                    }
                                    timeStampLong = DateTimeUtils.parseDateTime(time);
                                }
                            } else if (parser.getAttributeName(i).equals("")) {
                                accName = getStringAttributeValue(parser.getAttributeValue(i));
                            } else if (parser.getAttributeName(i).equals("")) {
                                nickName = getStringAttributeValue(parser.getAttributeValue(i));
                            } else if (parser.getAttributeName(i).equals("")) {
                                rAccName = getStringAttributeValue(parser.getAttributeValue(i));
                            } else if (parser.getAttributeName(i).equals("")) {
                                key = getStringAttributeValue(parser.getAttributeValue(i));
                            } else if (parser.getAttributeName(i).equals("")) {
                                type = getStringAttributeValue(parser.getAttributeValue(i));
                            } else if (parser.getAttributeName(i).equals("")) {
                                duration = getStringAttributeValue(parser.getAttributeValue(i));
                            } else if (parser.getAttributeName(i).equals("score")) {
                                try {
                                    score = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    score = 0;
                                }
                            } else if (parser.getAttributeName(i).equals("rk_num")) {
                                try {
                                    rankNum = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    rankNum = 0;
                                }
                            } else if (parser.getAttributeName(i).equals("rk_type")) {
                                try {
                                    rankType = Integer.parseInt(parser.getAttributeValue(i));
                                } catch (NumberFormatException e) {
                                    rankType = 0;
                                }
                            }
                        }
                    }
                }
                eventType = parser.next();
            }
            MessageVo messageVO = new MessageVo();
            VoiceResourceInfo voiceResourceInfo = new VoiceResourceInfo();
            voiceResourceInfo.key = key;
            voiceResourceInfo.type = type;
            // Duration is converted with Long.valueOf, so a missing or non-numeric duration throws
            // and the message is dropped with null. Every received voice starts with download
            // status Ing and play status 0.
            voiceResourceInfo.duration = Long.valueOf(duration);
            voiceResourceInfo.downloadstatus = VoiceResourceInfo.DOWNLOADSTATUS.Ing;
            messageVO.setContent(JSONUtils.toJsonString(voiceResourceInfo));
            messageVO.setContentType(Constant.CONTENT_TYPE_VOICE);
            messageVO.setVoicePlayStatus(0);
            messageVO.setContentObject(voiceResourceInfo);
            messageVO.setScore(score);
            messageVO.setRankNum(rankNum);
            messageVO.setRankType(rankType);
            messageVO.setVisibility(visibility);

            messageVO.setCreateTime(timeStampLong);
            messageVO.setFromGroupNickName(rAccName);
            UserInfoVo userInfoVo = new UserInfoVo();
            userInfoVo.setUserName(accName);
            userInfoVo.setNickName(nickName);
            if(!TextUtils.isEmpty(avatar)) {
                userInfoVo.setAvatar(avatar);
            }
            userInfoVo.setAvatarFrame(userAvatarFrame);
            userInfoVo.setChatMedal(userChatMedal);
            messageVO.setFromObject(userInfoVo);
            messageVoList.add(messageVO);
            return completeMessageListInfo(userId, toId, category, contentBy, serverMsgId, messageVoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static List<MessageVo> parseArticleMessage(int type, String avatar, int userId, int toId, String content,
                                                       int category, long serverMsgId, int contentBy, int userAvatarFrame, int userChatMedal, int visibility) {
        // Follows the same flow as parseTopicMessage, but on the newarticle fragment and with
        // fewer child fields. A non-numeric type aborts the parse with null.
        String begin = "<newarticle";
        String end = "</newarticle>";
        int beginIndex = content.indexOf(begin);
        int endIndex = content.indexOf(end);
        if (beginIndex == -1 || endIndex == -1) {
            return null;
        }

        content = content.substring(beginIndex, endIndex + end.length());

        GroupTopicVo groupTopicVo = new GroupTopicVo();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            ByteArrayInputStream ins = new ByteArrayInputStream(content.getBytes());
            parser.setInput(ins, "utf-8");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("newarticle")) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("")) {
                                groupTopicVo.setUserName(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                groupTopicVo.setNickName(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                groupTopicVo.setrNickName(getStringAttributeValue(parser.getAttributeValue(i)));
                            } else if (parser.getAttributeName(i).equals("")) {
                                String time = getStringAttributeValue(parser.getAttributeValue(i));
                                if (!TextUtils.isEmpty(time)) {
                                    if (time.length() > 19) {
                                        time = time.substring(0, time.length() - 4);
                                    }
                                    long timeStampLong = DateTimeUtils.parseDateTime(time);
                                    groupTopicVo.setCreateTime(timeStampLong);
                                }
                            }
                        }
                    }
                    if (parser.getName().equals("title"))
                        groupTopicVo.setTitle(parser.nextText());
                    else if (parser.getName().equals("coverurl"))
                        groupTopicVo.setCoverUrl(parser.nextText());
                    else if (parser.getName().equals("url")) {
                        String url = parser.nextText();
                        groupTopicVo.setUrl(url);
                    } else if (parser.getName().equals("content")) {
                        String content1 = parser.nextText();
                        groupTopicVo.setContent(content1);
                    } else if (parser.getName().equals("type")) {
                        String content2 = parser.nextText();
                        groupTopicVo.setType(Integer.parseInt(content2));
                    }
                }
                eventType = parser.next();
            }

            // Rank values are set to 0 explicitly, because this parser reads no rank attributes.
            List<MessageVo> messageVoArrayList = new ArrayList<MessageVo>();
            UserInfoVo userInfoVo = groupTopicVo.getTopicUser();
            if(!TextUtils.isEmpty(avatar)) {
                userInfoVo.setAvatar(avatar);
            }
            userInfoVo.setAvatarFrame(userAvatarFrame);
            userInfoVo.setChatMedal(userChatMedal);
            MessageVo messageVo = new MessageVo();
            messageVo.setContentType(Constant.CONTENT_TYPE_PROGRAM_ARTICLE);
            messageVo.setContent(JSONUtils.toJsonString(groupTopicVo));
            messageVo.setContentObject(groupTopicVo);
            messageVo.setCreateTime(groupTopicVo.getCreateTime());
            messageVo.setFromObject(userInfoVo);
            messageVo.setFromGroupNickName(groupTopicVo.getrNickName());
            messageVo.setScore(0);// 分数
            messageVo.setRankNum(0);// 排名
            messageVo.setRankType(0);// 榜单类型
            messageVo.setVisibility(visibility);
            String briefString = LogicVoConvertUtils.getUserShowName(userInfoVo.getUserId(), userInfoVo.getUserName(),
                    groupTopicVo.getNickName(), "", groupTopicVo.getrNickName());
            if (!TextUtils.isEmpty(briefString)) {
                briefString = LogicContext.getInstance().getContext().getResources()
                        .getString(R.string.logic_conversation_content, briefString, groupTopicVo.getTitle());
                messageVo.setBriefText(briefString);
            } else {
                messageVo.setBriefText(groupTopicVo.getTitle());
            }

            messageVoArrayList.add(messageVo);
            return completeMessageListInfo(userId, toId, category, contentBy, serverMsgId, messageVoArrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置列表中需要的详细信息
     *
     * @param msgVoList
     * @return
     */
    private static List<MessageVo> completeMessageListInfo(int userId, int toId, int category, int contentBy,
                                                           long serverMsgId, List<MessageVo> msgVoList) {
        // Fills routing and status fields on each parsed message. subSn counts up from STARTSN in
        // list order, so the third message gets STARTSN + 2. Read status is Read only when userId
        // is the signed-in user, and send status is always Succ. The sender's UserInfoVo and
        // fromId both take userId.
        int msgVoSize = msgVoList.size();
        MessageVo msgVO = null;
        for (int i = 0; i < msgVoSize; i++) {
            int subId = MessageVo.SUBSN.STARTSN.getValue() + i;
            msgVO = msgVoList.get(i);
            if (userId == CCAccountSDK.getInstance().getUserId()) {
                msgVO.setReadStatus(MessageVo.READSTATUS.Read);
            } else {
                msgVO.setReadStatus(MessageVo.READSTATUS.UnRead);
            }
            msgVO.setSendStatus(MessageVo.SENDSTATUS.Succ);
            msgVO.setSubSn(subId);
            if (msgVO.getFromObject() != null) {
                UserInfoVo userInfo = (UserInfoVo) msgVO.getFromObject();
                if (userInfo != null) {
                    userInfo.setUserId(userId);
                    msgVO.setFromObject(userInfo);
                }
            }
            msgVO.setFromId(userId);
            msgVO.setFromDomain(MessageVo.DOMAIN.User);
            // In a one-to-one chat the subject is the other party. For a message the current user
            // sent, that is toId; for a received message, it is the sender.
            if (category == MessageVo.CATEGORY.Chat.getValue()) {
                if (userId == CCAccountSDK.getInstance().getUserId()) {
                    msgVO.setToId(toId);
                    msgVO.setToDomain(MessageVo.DOMAIN.User);
                    // 主体id
                    msgVO.setSubjectId(msgVO.getToId());
                    // 主体domain
                    msgVO.setSubjectDomain(msgVO.getToDomain());
                    // 消息类别
                    msgVO.setCategory(MessageVo.CATEGORY.Chat);
                } else {
                    msgVO.setToId(toId);
                    msgVO.setToDomain(MessageVo.DOMAIN.User);
                    // 主体id
                    msgVO.setSubjectId(msgVO.getFromId());
                    // 主体domain
                    msgVO.setSubjectDomain(msgVO.getFromDomain());
                    // 消息类别
                    msgVO.setCategory(MessageVo.CATEGORY.Chat);
                }
            } else if (category == MessageVo.CATEGORY.DiscussChat.getValue()) {
                // Discussion chats go to the Discuss domain, with toId as the subject.
                msgVO.setToId(toId);
                msgVO.setToDomain(MessageVo.DOMAIN.Discuss);
                // 主体id
                msgVO.setSubjectId(msgVO.getToId());
                // 主体domain
                msgVO.setSubjectDomain(msgVO.getToDomain());
                // 消息类别
                msgVO.setCategory(MessageVo.CATEGORY.DiscussChat);
            } else if (category == MessageVo.CATEGORY.GroupChat.getValue()) {
                msgVO.setToId(toId);
                msgVO.setToDomain(MessageVo.DOMAIN.Group);
                // 主体id
                msgVO.setSubjectId(msgVO.getToId());
                // 主体domain
                msgVO.setSubjectDomain(msgVO.getToDomain());
                // 消息类别
                msgVO.setCategory(MessageVo.CATEGORY.GroupChat);
                // Only group chats map contentBy: 0 becomes 1, 1 becomes 2, and any other value
                // leaves it unset. A category matching none of the three branches leaves the to,
                // subject and category fields unset.
                if (contentBy == 0) {
                    msgVO.setContentBy(1);
                } else if (contentBy == 1) {
                    msgVO.setContentBy(2);
                }
            }
            msgVO.setServerMsgId(serverMsgId);
        }
        return msgVoList;
    }

    /**
     * Turns an empty or null attribute value into null, so downstream setters receive null, never
     * an empty string.
     */
    private static String getStringAttributeValue(String valueStr) {
        if (!TextUtils.isEmpty(valueStr)) {
            return valueStr;
        }
        return null;
    }

    /**
     * Decodes rich-text JSON on demand, and only for CONTENT_TYPE_RICH_TEXT messages; other types
     * return null. A parsed result is cached on the content object. A failed parse is not cached,
     * so the next call tries again.
     */
    public static RichText getRichText(MessageVo messageVo) {
        if (messageVo == null) {
            return null;
        }
        if (messageVo.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT) {
            RichText richText = null;
            if (messageVo.getContentObject() == null
                    || !(messageVo.getContentObject() instanceof RichText)) {
                richText = JSONUtils.fromJsonString(messageVo.getContent(), RichText.class, BaseElement.class,
                        TextElement.class, AtElement.class);
                if (richText != null) {
                    messageVo.setContentObject(richText);
                }
            } else {
                richText = (RichText) messageVo.getContentObject();
            }
            return richText;
        }
        return null;
    }

    /**
     * Decodes voice JSON through a TypeToken and stores the result on the message even when it is
     * null. A null content object triggers parsing, so after a failed parse the next call parses
     * again.
     */
    public static VoiceResourceInfo getVoiceResource(MessageVo messageVo) {
        if (messageVo == null) {
            return null;
        }
        if (messageVo.getContentType() == Constant.CONTENT_TYPE_VOICE) {
            VoiceResourceInfo voiceResourceInfo = null;
            if (messageVo.getContentObject() == null
                    || !(messageVo.getContentObject() instanceof VoiceResourceInfo)) {
                Type resultType = new TypeToken<VoiceResourceInfo>() {
                }.getType();
                voiceResourceInfo = JSONUtils.fromJsonString(messageVo.getContent(),
                        resultType);
                messageVo.setContentObject(voiceResourceInfo);
            } else {
                voiceResourceInfo = (VoiceResourceInfo) messageVo.getContentObject();
            }
            return voiceResourceInfo;
        }
        return null;
    }

    /**
     * Returns the cached GroupFileVo if there is one. Otherwise it parses content as a list, then
     * caches and returns the first element. An empty or unparseable list returns null without
     * caching.
     */
    public static GroupFileVo getGroupFileVo(MessageVo messageVo) {
        if (messageVo == null) {
            return null;
        }
        GroupFileVo groupFileVo = null;
        if (messageVo.getContentType() == Constant.CONTENT_TYPE_GROUP_FILE) {
            if (messageVo.getContentObject() == null
                    || !(messageVo.getContentObject() instanceof GroupFileVo)) {
                Type resultType = new TypeToken<List<GroupFileVo>>() {
                }.getType();
                List<GroupFileVo> groupFileVoList = JSONUtils.fromJsonString(messageVo.getContent(),
                        resultType);
                if (groupFileVoList != null) {
                    int groupFileArrLength = groupFileVoList.size();
                    if (groupFileArrLength > 0) {
                        groupFileVo = groupFileVoList.get(0);
                        messageVo.setContentObject(groupFileVo);
                    }
                }
            } else {
                groupFileVo = (GroupFileVo) messageVo.getContentObject();
            }
        }
        return groupFileVo;
    }

    /**
     * Never parses content. It returns the content object only when the type is reward tip and the
     * object is already a RewardTipVo; otherwise it returns null.
     */
    public static RewardTipVo getRewardTipVoResource(MessageVo messageVo) {
        if (messageVo == null) {
            return null;
        }
        RewardTipVo rewardTipVoResource = null;
        if (messageVo.getContentType() == Constant.CONTENT_TYPE_GROUP_REWARD_TIP) {
            if (messageVo.getContentObject() != null
                    && messageVo.getContentObject() instanceof RewardTipVo) {
                rewardTipVoResource = (RewardTipVo) messageVo.getContentObject();
            }
        }
        return rewardTipVoResource;
    }
    /**
     * Handles both image URL and sticker URL types. A parsed PictureVo is not stored back on the
     * message, so without a content object each call parses the JSON again.
     */
    public static PictureVo getPictureResource(MessageVo messageVo) {
        if (messageVo == null) {
            return null;
        }
        PictureVo pictrueResourceInfo = null;
        if (messageVo.getContentType() == Constant.CONTENT_TYPE_IMAGEURL
                || messageVo.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL) {
            if (messageVo.getContentObject() == null
                    || !(messageVo.getContentObject() instanceof PictureVo)) {
                pictrueResourceInfo = JSONUtils.fromJsonString(messageVo.getContent(), PictureVo.class);
            } else {
                pictrueResourceInfo = (PictureVo) messageVo.getContentObject();
            }
            return pictrueResourceInfo;
        }
        return null;
    }

    /**
     * 获取表情贴纸信息
     *
     * @param messageVo
     * @return
     */
    public static EmoticonStickerElement getEmoticonStickerResource(MessageVo messageVo) {
        // Reads only image-URL messages, treating their content, or their content object, as an
        // EmoticonStickerElement. Any other type returns null.
        if (messageVo == null) {
            return null;
        }
        if (messageVo.getContentType() == Constant.CONTENT_TYPE_IMAGEURL) {
            EmoticonStickerElement pictrueResourceInfo = null;
            if (messageVo.getContentObject() == null
                    || !(messageVo.getContentObject() instanceof EmoticonStickerElement)) {
                pictrueResourceInfo = JSONUtils.fromJsonString(messageVo.getContent(),
                        EmoticonStickerElement.class);
            } else {
                pictrueResourceInfo = (EmoticonStickerElement) messageVo.getContentObject();
            }
            return pictrueResourceInfo;
        }
        return null;
    }

    /**
     * 获取分享消息的信息消息
     *
     * @param messageVo
     * @return
     */
    public static ShareVo getShareResource(MessageVo messageVo) {
        // Caches the parse result even when it is null. buildShareContent edits the returned
        // object's type, and the change stays because it is the cached instance.
        if (messageVo == null) {
            return null;
        }
        if (messageVo.getContentType() == Constant.CONTENT_TYPE_SHARE) {
            ShareVo shareResourceInfo = null;
            if (messageVo.getContentObject() == null ||
                    !(messageVo.getContentObject() instanceof ShareVo)) {
                shareResourceInfo = JSONUtils
                        .fromJsonString(messageVo.getContent(), ShareVo.class);
                messageVo.setContentObject(shareResourceInfo);
            } else {
                shareResourceInfo = (ShareVo) messageVo.getContentObject();
            }
            return shareResourceInfo;
        }
        return null;
    }

    public static GroupTopicVo getTopicVO(MessageVo messageVo) {
        if (messageVo == null) {
            return null;
        }
        // The four comparisons are joined with the non-short-circuit |, so all four are evaluated,
        // but the boolean result is the same as with ||. Topic, exercise, assignment and article
        // types are decoded; other types return null.
        if (messageVo.getContentType() == Constant.CONTENT_TYPE_TOPIC
                | messageVo.getContentType() == Constant.CONTENT_TYPE_EXERCISE
                | messageVo.getContentType() == Constant.CONTENT_TYPE_ASSINGMENT_BEIYAN
                | messageVo.getContentType() == Constant.CONTENT_TYPE_PROGRAM_ARTICLE) {
            GroupTopicVo groupTopicVO = null;
            if (messageVo.getContentObject() == null ||
                    !(messageVo.getContentObject() instanceof GroupTopicVo)) {
                groupTopicVO = JSONUtils.fromJsonString(messageVo.getContent(), GroupTopicVo.class);
                messageVo.setContentObject(groupTopicVO);
            } else {
                groupTopicVO = (GroupTopicVo) messageVo.getContentObject();
            }
            return groupTopicVO;
        }
        return null;
    }

    public static RecordCardVo getRecordCardVO(MessageVo messageVo) {
        if (messageVo == null) {
            return null;
        }
        // Decodes live-record and rank-list cards and caches the result. A card built by
        // parseRecordCardMessage has no content object, so the first call here parses its JSON.
        if (messageVo.getContentType() == Constant.CONTENT_TYPE_GROUPRECORD
                || messageVo.getContentType() == Constant.CONTENT_TYPE_RANK_LIST_CARD) {
            RecordCardVo recordCardVO = null;
            if (messageVo.getContentObject() == null ||
                    !(messageVo.getContentObject() instanceof RecordCardVo)) {
                recordCardVO = JSONUtils.fromJsonString(messageVo.getContent(), RecordCardVo.class);
                messageVo.setContentObject(recordCardVO);
            } else {
                recordCardVO = (RecordCardVo) messageVo.getContentObject();
            }
            return recordCardVO;
        }
        return null;
    }

    /**
     * 用于填充撤回消息字段，个人信息
     *
     * @param messageVOArr
     * @param operatorTime
     * @return
     */
    public static List<MessageVo> fillOperateInfoForBuddyMessageList(List<MessageVo> messageVOArr, long operatorTime) {
        // Marks each message as recalled, using the message's own sender as the operator.
        // operatorTime is multiplied by 1000, so 1500 becomes 1500000. A null or empty list, or a
        // time of 0 or less, leaves the list unchanged, and the list is returned either way.
        if (messageVOArr != null && messageVOArr.size() >= 1) {
            if (operatorTime > 0) {
                for (MessageVo messageVo : messageVOArr) {
                    messageVo.setOperatorTime(operatorTime * 1000);
                    messageVo.setOperatorId(messageVo.getFromId());
                    messageVo.setProperty(MessageVo.PROPERTY.Recall);
                }
            }
        }
        return messageVOArr;
    }

    /**
     * 用于填充撤回消息字段，群信息
     *
     * @param messageVOArr
     * @param operatorTime
     * @return
     */
    public static List<MessageVo> fillOperateInfoForGroupMessageList(List<MessageVo> messageVOArr,
                                                                     long operatorTime, int operatorId) {
        // Same as the buddy version, except the operator is the operatorId passed in rather than
        // each message's sender.
        if (messageVOArr != null && messageVOArr.size() >= 1) {
            if (operatorTime > 0) {
                for (MessageVo messageVo : messageVOArr) {
                    messageVo.setOperatorTime(operatorTime * 1000);
                    messageVo.setOperatorId(operatorId);
                    messageVo.setProperty(MessageVo.PROPERTY.Recall);
                }
            }
        }
        return messageVOArr;
    }

    /**
     * 协议消息映射到数据库ContentType
     *
     * @param msgType
     * @return
     */
    private static int msgTypeConvertContentType(int msgType) {
        // Adds the radix to the protocol code, so code 3 becomes 100003. Inside this class only
        // buildMessageList calls it, so only codes that fall to the default branch get these
        // values.
        return MSG_TYPE_TO_CONTENT_TYPE_RADIX + msgType;
    }
}
