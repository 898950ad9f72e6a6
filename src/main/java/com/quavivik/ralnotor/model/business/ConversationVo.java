/*
 * Describes one row of a conversation list: the chat it belongs to (category, subject id and
 * domain), read and unread progress, the last message, display text, and flags for do-not-disturb,
 * pinning, newness, selection and deleted status. Static helpers pack category, domain and subject
 * id into one long key and unpack it again, so a conversation can be found by a single number. The
 * derived getters read the attached MessageVo and fall back to an empty string or zero when none
 * is set. New objects start with updateTime, unreadMessageCount and lastServerMsgId at -1 and
 * status normal.
 */
package com.quavivik.ralnotor.model.business;

import android.text.TextUtils;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * 会话列表vo
 *
 */
@DoNotStrip
public class ConversationVo {

    /**************** database *******************/
    /**
     * 默认无消息
     */
    public static final int DEFAULT_OPERATE_TIME = 0;

    /**
     * 不置顶
     */
    public static final int DEFAULT_TOP_FLAG = 0;
    /**
     * 置顶
     */
    public static final int TOP_MESSAGE_FLAG = 1;

    /**
     * Int forms of the new flag, 0 for no and 1 for yes; the isNew field below is a boolean, so
     * any code that stores it as an int must map between the two.
     */
    public static final int MSG_IS_NEW_NO = 0;
    public static final int MSG_IS_NEW_YES = 1;
    /**
     * 消息Sub序号，现在只有IM 1对1、群聊单聊天、公开圈子聊天产生，其他默认为0
     */
    public static final int MSG_SUB_SN = 0;

    // at undefine
    public static final int AT_MSG_DEFAULT = 0;
    // at me
    public static final int AT_MSG_ME = 1;
    // at no one
    public static final int AT_MSG_NO = 2;
    // at all
    public static final int AT_MSG_ALL = 3;

    /**
     * 会话状态正常
     */
    public static final int CONVERSATION_STATUS_NORMAL = 1;

    /**
     * 会话已删除
     */
    public static final int CONVERSATION_STATUS_DEL = 2;

    /**
     * Int id, distinct from the long key built by getConversationKey; nothing here derives one
     * from the other.
     */
    private int id;

    /**
     * @see MessageVo.CATEGORY
     */
    private MessageVo.CATEGORY category;

    /**
     * subject id
     * IM订阅，为伪造的id
     * 书籍、圈子、群组、讨论组为真实的id
     */
    private long subjectId;

    /**
     * subject domain
     * @see MessageVo.DOMAIN
     */
    private MessageVo.DOMAIN subjectDomain;

    /**
     * 最后一条消息的时间，服务器端为准的
     */
    private long updateTime = -1;

    /*************** 如果以local id为准的话 *************/
    /**
     * 当前最后一条消息的localid，
     */
    private long lastLocalIdIndex = 0l;
    /**
     * 消息ID的进度数，含义
     * 用户发送的话记录的是用户接收通知最大消息与用户当前阅读到的消息的差值；
     * 用户未发送的话记录的是用户阅读到的消息与最后一条消息的差值；
     */
    private long lastMsgIdIndex = 0l;
    /**
     * 用户已读到对应会话的消息ID
     */
    private long readMsgIdIndex = 0l;
    /**
     * 未读消息数量,-1表示默认值，该情况是由于搜索、初始化的时候产生的一些不规律的数据；如果返回-1的话，应该去重新获取下
     */
    private int unreadMessageCount = -1;

    /**
     * 最后一条消息的id
     */
    private long lastServerMsgId = -1l;
    /**
     * 消息是否含有@
     */
    private int atMsgType = 0;

    /**
     * 最后一条消息关联的VO
     * 有可能没有消息，此时为null
     */
    private MessageVo messageVo;

    /**
     * 会话关联的subject
     * 有可能不是最新的信息，或者没有数据，null
     */
    private Object subjectObject;

    /**
     * 用于显示的文本
     */
    private CharSequence showText;

    /**
     * 是否显示免打扰小红点
     */
    private boolean isShowNoDistubPoint;

    /**
     * 是否免打扰
     */
    private boolean isNoDistub;
    /**
     * 是否显示未读数量
     */
    private boolean isShowUnreadCount;

    /**
     * 是否置顶
     * @see TOP_MESSAGE_FLAG
     * @see DEFAULT_TOP_FLAG
     */
    private int topMessageFlag;

    /**
     * 操作时间（记录置顶或者取消置顶操作时间）
     */
    private long operateTime;

    /**
     * 是否需要更新消息置顶标志
     */
    private boolean needUpdateTopMessageFlag;

    /**
     * 是否新增
     */
    private boolean isNew;

    /**
     * 是否需要更新新增
     */
    private boolean needUpdateNew;

    /**
     * 列表项是否被选中
     */
    private boolean isSelected;

    /**
     * 会话状态
     * @see CONVERSATION_STATUS_NORMAL
     * @see CONVERSATION_STATUS_DEL
     */
    private int conversationStatus = CONVERSATION_STATUS_NORMAL;

    /**
     * Packs this object's category value, domain value and subject id; it throws
     * NullPointerException if category or domain is unset, because getValue() is called on them.
     */
    public static long getConversationKey(ConversationVo sourceVo) {
        return getConversationKey(sourceVo.getCategory().getValue(), sourceVo.getSubjectDomain().getValue(), sourceVo.getSubjectId());
    }

    // packs category (bits 0-7), domain (bits 8-15) and subject (bits 16+) into one key
    public static long getConversationKey(int category, int domain, long subject) {
        // The parts are added, not ORed, so the round trip through getCategory, getDomain and
        // getSubject holds only while category and domain are each 0 to 255; larger numbers spill
        // into the next part. Example: category 3, domain 2 and subject 100 give 3 + 512 + 6553600
        // = 6554115.
        return (long) category + (domain << 8) + (subject << 16);
    }

    public static int getCategory(long conversionKey) {
        // Keeps the low eight bits; for 6554115 that is 3.
        return (int) (conversionKey & 0xff);
    }

    public static int getDomain(long conversionKey) {
        // Shifts away the category byte and masks the next eight bits: 6554115 >> 8 is 25602, and
        // 25602 & 0xff is 2.
        return (int) ((conversionKey >> 8) & 0xff);
    }

    public static long getSubject(long conversionKey) {
        // The arithmetic shift drops both low bytes, so 6554115 >> 16 gives 100; because the low
        // sixteen bits are never negative, a negative subject also decodes to itself.
        return (conversionKey >> 16);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * @see MessageVo.CATEGORY
     */
    public MessageVo.CATEGORY getCategory() {
        return category;
    }

    /**
     * @see MessageVo.CATEGORY
     */
    public void setCategory(MessageVo.CATEGORY category) {
        this.category = category;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public MessageVo.DOMAIN getSubjectDomain() {
        return subjectDomain;
    }

    public void setSubjectDomain(MessageVo.DOMAIN subjectDomain) {
        this.subjectDomain = subjectDomain;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public long getLastServerMsgId() {
        return lastServerMsgId;
    }

    public void setLastServerMsgId(long lastServerMsgId) {
        this.lastServerMsgId = lastServerMsgId;
    }

    /**
     * get message vo content
     */
    public String getContent() {
        // Returns an empty string, never null, when no message is attached or when its content is
        // null or empty; TextUtils.isEmpty covers both cases.
        return (messageVo != null && !TextUtils.isEmpty(messageVo.getContent())) ? messageVo.getContent() : "";
    }

    public int getContentType() {
        // Zero when no message is attached, so callers cannot tell that case apart from a message
        // whose type is zero.
        return messageVo != null ? messageVo.getContentType() : 0;
    }

    public Object getSubjectObject() {
        return subjectObject;
    }

    public void setSubjectObject(Object subjectObject) {
        this.subjectObject = subjectObject;
    }

    public long getLastLocalIdIndex() {
        return lastLocalIdIndex;
    }

    public void setLastLocalIdIndex(long lastLocalIdIndex) {
        this.lastLocalIdIndex = lastLocalIdIndex;
    }

    public long getLastMsgIdIndex() {
        return lastMsgIdIndex;
    }

    public void setLastMsgIdIndex(long lastMsgIdIndex) {
        this.lastMsgIdIndex = lastMsgIdIndex;
    }

    public int getAtMsgType() {
        return atMsgType;
    }

    public void setAtMsgType(int atMsgType) {
        // Accepts any int; the AT_MSG_ constants define 0 to 3, and 0 is the starting value.
        this.atMsgType = atMsgType;
    }

    public long getReadMsgIdIndex() {
        return readMsgIdIndex;
    }

    public void setReadMsgIdIndex(long readMsgIdIndex) {
        this.readMsgIdIndex = readMsgIdIndex;
    }

    public String getBriefText() {
        // Empty string when no message is attached; otherwise whatever the message's own brief
        // text is.
        return messageVo != null ? messageVo.getBriefText() : "";
    }

    public CharSequence getShowText() {
        return showText;
    }

    public void setShowText(CharSequence showText) {
        this.showText = showText;
    }

    public MessageVo getMessageVo() {
        return messageVo;
    }

    public void setMessageVo(MessageVo messageVo) {
        // getContent, getContentType and getBriefText read this reference on each call and fall
        // back to defaults when it is null.
        this.messageVo = messageVo;
    }

    public boolean isShowNoDistubPoint() {
        return isShowNoDistubPoint;
    }

    public void setShowNoDistubPoint(boolean showNoDistubPoint) {
        isShowNoDistubPoint = showNoDistubPoint;
    }

    public boolean isNoDistub() {
        return isNoDistub;
    }

    public void setNoDistub(boolean noDistub) {
        isNoDistub = noDistub;
    }

    public boolean isShowUnreadCount() {
        return isShowUnreadCount;
    }

    public void setShowUnreadCount(boolean showUnreadCount) {
        isShowUnreadCount = showUnreadCount;
    }

    public int getTopMessageFlag() {
        return topMessageFlag;
    }

    public void setTopMessageFlag(int topMessageFlag) {
        // Accepts any int; TOP_MESSAGE_FLAG and DEFAULT_TOP_FLAG are the defined values, and a new
        // object starts at 0, not pinned.
        this.topMessageFlag = topMessageFlag;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public boolean needUpdateTopMessageFlag() {
        return needUpdateTopMessageFlag;
    }

    public void setNeedUpdateTopMessageFlag(boolean needUpdateTopMessageFlag) {
        this.needUpdateTopMessageFlag = needUpdateTopMessageFlag;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public boolean needUpdateNew() {
        return needUpdateNew;
    }

    public void setNeedUpdateNew(boolean needUpdateNew) {
        this.needUpdateNew = needUpdateNew;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getConversationStatus() {
        return conversationStatus;
    }

    public void setConversationStatus(int conversationStatus) {
        // Accepts any int; the two status constants are the values the class defines, and NORMAL
        // is the starting value.
        this.conversationStatus = conversationStatus;
    }

    @Override
    public String toString() {
        // The message part prints as an empty string rather than "null" when no message is
        // attached; every other field is concatenated directly, so a null one prints as "null".
        return "ConversationVo{" +
                "id=" + id +
                ", category=" + category +
                ", subjectId=" + subjectId +
                ", subjectDomain=" + subjectDomain +
                ", updateTime=" + updateTime +
                ", lastLocalIdIndex=" + lastLocalIdIndex +
                ", lastMsgIdIndex=" + lastMsgIdIndex +
                ", readMsgIdIndex=" + readMsgIdIndex +
                ", unreadMessageCount=" + unreadMessageCount +
                ", lastServerMsgId=" + lastServerMsgId +
                ", atMsgType=" + atMsgType +
                ", messageVo=" + (messageVo == null ? "" : messageVo.toString()) +
                ", subjectObject=" + subjectObject +
                ", showText=" + showText +
                ", isShowNoDistubPoint=" + isShowNoDistubPoint +
                ", isNoDistub=" + isNoDistub +
                ", isShowUnreadCount=" + isShowUnreadCount +
                ", topMessageFlag=" + topMessageFlag +
                ", operateTime=" + operateTime +
                ", needUpdateTopMessageFlag=" + needUpdateTopMessageFlag +
                ", isNew=" + isNew +
                ", needUpdateNew=" + needUpdateNew +
                ", isSelected=" + isSelected +
                ", conversationStatus=" + conversationStatus +
                '}';
    }
}
