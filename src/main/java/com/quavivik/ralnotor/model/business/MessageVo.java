/*
 * Models one chat or system message. Each message has a sender and a receiver, each tagged with a
 * DOMAIN, and content in text, byte and parsed-object forms. It also carries status fields for
 * sending, reading, voice playback and recall. The nested enums map each coded status to an int
 * through getValue, and back through fromValue, which scans values() and returns null on an
 * unknown code. Plain int constants cover the codes that have no enum. The accessors neither
 * validate fields nor link them to each other.
 */
package com.quavivik.ralnotor.model.business;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.Arrays;

@DoNotStrip
public class MessageVo implements Serializable {

	/**课程临时消息的保存上限*/
	public static final int GROUP_SAVE_COUNT = 1000;

	public static final long DEFAULT_SYSTEM_ID = 1L;

	/**
	 * These are the contentBy codes. CONTENT_BY_DEFAUL is 0, which is also what a new message's
	 * contentBy holds before setContentBy is called.
	 */
	public static final int CONTENT_BY_DEFAUL = 0;
	/**群聊天，群直播的一级分类*/
	public static final int CONTENT_BY_GROUP_CHAT = 1;
	public static final int CONTENT_BY_GROUP_LIVE = 2;

	/**
	 * These four codes match the 1-4 scheme documented on transmitType. rankType uses 0-3 instead,
	 * so in rankType terms WEEKLY (2) would mean month; each value is one higher than the rankType
	 * code for the same period.
	 */
	public static final int DAILY = 1;
	public static final int WEEKLY = 2;
	public static final int MONTH = 3;
	public static final int TOTAL = 4;
	
	/*可见*/
	public static final int CHAT_VISIBLE = 0;
	/*私聊*/
	public static final int CHAT_PRIVATE = 1;

	/**
	 * This equals the default of operatorTime, so an unset operatorTime compares equal to this
	 * constant.
	 */
	public static final int DEFAULT_OPERATE_TIME = 0;

	/** 聊天记录中显示 和 消息盒子中显示的广播id*/
	public static final long SUBJECT_ID_JOIN_TO_MY_GROUP = 4097;
	public static final long GROUP_NOTICE_SUBJECT_ID = 17;

	public static final String TYPE_RECALL_NOTIFICATION = "recall"; // 消息撤回通知类型

	/**
	 * These are the split markers for the front-end subSn field. fromValue scans values() in
	 * declaration order and returns the first match, or null: fromValue(2000) gives SLIP_UPPER and
	 * fromValue(5) gives null. A message whose subSn was never set holds 0, which maps to STARTSN.
	 * The values must stay distinct, or the earlier constant would hide the later one.
	 */
	public enum SUBSN {
		LOCALOTHEROPERATION(1000), // 本地operator消息范围
		STARTSN(0), // 第一页分割
		SLIP_DOWN(-1000), // 下翻消息分隔
		SLIP_UPPER(2000), // 上翻消息分隔
		WELCOME(10001), // 群中欢迎消息分隔
		TRANSMIT(20000); // 转播消息分隔符

		SUBSN(int value) {
			this.value = value;
		}

		private int value;

		public int getValue() {
			return value;
		}

		public static SUBSN fromValue(int value) {
			for (SUBSN item : SUBSN.values()) {
			if (item.getValue() == value) return item;
			}
			return null;
		}

	}

	/**
	 * Read is 2 and UnRead is 1. The readStatus field starts null, and fromValue(0) also returns
	 * null, so null must be handled as neither state.
	 */
	public enum READSTATUS {
		Read(2), UnRead(1);

		READSTATUS(int value) {
			this.value = value;
		}

		private int value;

		public int getValue() {
			return value;
		}

		public static READSTATUS fromValue(int value) {
			for (READSTATUS item : READSTATUS.values()) {
			if (item.getValue() == value) return item;
			}
			return null;
		}
	}
	
	/**
	 * The codes do not follow declaration order: Succ is declared second but carries 3, and Err
	 * carries 2. Convert with getValue and fromValue, never with ordinal(); Succ.ordinal() is 1,
	 * which is Ing's code.
	 */
	public enum SENDSTATUS {
		/** 发送中，发送成功，发送失败*/
		Ing(1),
		Succ(3),
		Err(2),
		Del(4),
		/** 上传中、上传失败*/
		Uploading(5),
		UploadFail(6);

		SENDSTATUS(int value) {
			this.value = value;
		}

		private int value;

		public int getValue() {
			return value;
		}

		public static SENDSTATUS fromValue(int value) {
			for (SENDSTATUS item : SENDSTATUS.values()) {
			if (item.getValue() == value) return item;
			}
			return null;
		}
	}
	
	/**
	 * The codes run from 1 to 9 and then jump to 15 for GroupDiscussChat, so fromValue(10) through
	 * fromValue(14) return null.
	 */
	public enum CATEGORY {
		Chat(1), DiscussChat(2), GroupChat(3), OneInviteMeToOtherGroup(4), OneJoinToMyGroup(
				5), OneInviteMeToHim(6), Study(7),Room(8),GroupNotice(9),GroupDiscussChat(15);

		CATEGORY(int value) {
			this.value = value;
		}

		private int value;

		public int getValue() {
			return value;
		}

		public static CATEGORY fromValue(int value) {
			for (CATEGORY item : CATEGORY.values()) {
			if (item.getValue() == value) return item;
			}
			return null;
		}
	}
	
	/**
	 * 消息的分类
	 */
	public enum DOMAIN {
		/** 单聊，群，讨论组，旧课堂，系统，直播间*/
		User(1),Group(2),Discuss(3),Study(4),System(5),Room(6);

		DOMAIN(int value) {
			this.value = value;
		}

		private int value;

		public int getValue() {
			return value;
		}

		public static DOMAIN fromValue(int value) {
			for (DOMAIN item : DOMAIN.values()) {
			if (item.getValue() == value) return item;
			}
			return null;
		}
	}
	public enum PROPERTY {
		/** 普通消息、撤回、正在撤回、删除、推送*/
		Normal(0),Recall(1),Recalling(2),Delete(3),Notice(4);

		PROPERTY(int value) {
			this.value = value;
		}

		private int value;

		public int getValue() {
			return value;
		}

		public static PROPERTY fromValue(int value) {
			for (PROPERTY item : PROPERTY.values()) {
			if (item.getValue() == value) return item;
			}
			return null;
		}
	}

	/**
	 * Starts at -1 rather than Java's default 0, so toString shows id=-1 until setId is called.
	 */
	private int id = -1;
	private int noticeId;
	private long fromId;
	private DOMAIN fromDomain;
	private long toId;
	private DOMAIN toDomain;
	private long subjectId;
	private DOMAIN subjectDomain;
	private CATEGORY category;
	private int contentBy;
	private String content;
	private int contentType;
	private long createTime;
	private long serverMsgId;
	private SENDSTATUS sendStatus;
	private READSTATUS readStatus;
	private String briefText; // 本地展示的消息摘要
	private int transmitType; // 转播类型用于 消息删除判断 1-日，2-周，3-月 ，4-总
	private int sharePageType; // 分享类型也是转播类型 服务器存这个用于其它客户端展示
	private long operatorId; // 操作人ID，用于加群推送label,进入课程后弹出update进度，欢迎某人
	private long operatorTime; // 服务器标记的操作时间
	/**
	 * Starts as Normal (0), unlike category, sendStatus, readStatus and the DOMAIN fields, which
	 * start null. getProperty returns null only after setProperty(null).
	 */
	private PROPERTY property = PROPERTY.Normal;
	private String operatorDisplayName; // 需要展示名字在本地解析，这个值本地不写入db 直接解析显示
	private String notificationType; // 通知消息列表展示类型
	private boolean isPromotion; // 是否是推广消息 默认是false
	private String contentId; // 语音消息的id

	private int score; //直播消息分数
	private int rankNum; //直播消息排行
	private int rankType; //直播消息排行榜类型 0-日，1-周，2-月 ，3-总
	private String buttonText; //直播推送消息跳转按钮文字

	private byte[] contentByte;// 无法序列化到数据库 否则直接存的字节数组发送的图片在某些系统不显示
	/**
	 * fromObject, toObject and contentObject are typed Object. Java serialization of a MessageVo
	 * throws NotSerializableException if any of them holds an object that is not Serializable;
	 * null is written without error.
	 */
	private Object fromObject;// groupMessage和单聊 //group对象信息

	private Object toObject;// groupMessage和单聊
	private String fromGroupNickName;// group的时候 用于redis

	private int subSn; // 只前台使用的子分割因子
	/**
	 * A new message holds 0 here, which is neither of the two codes named in the comment.
	 */
	private int voicePlayStatus; // 语音信息播放状态 1，已播放 2，未播放
	private Object contentObject; // 内容解析 目前用于群公告，群消息
	/**
	 * Takes the CHAT_VISIBLE or CHAT_PRIVATE code. The default 0 equals CHAT_VISIBLE, so a message
	 * whose visibility was never set counts as visible under that scheme.
	 */
	private int visibility;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getFromId() {
		return fromId;
	}

	public void setFromId(long fromId) {
		this.fromId = fromId;
	}

	public DOMAIN getFromDomain() {
		return fromDomain;
	}

	public void setFromDomain(DOMAIN fromDomain) {
		this.fromDomain = fromDomain;
	}

	public long getToId() {
		return toId;
	}

	public void setToId(long toId) {
		this.toId = toId;
	}

	public DOMAIN getToDomain() {
		return toDomain;
	}

	public void setToDomain(DOMAIN toDomain) {
		this.toDomain = toDomain;
	}

	public long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	public DOMAIN getSubjectDomain() {
		return subjectDomain;
	}

	public void setSubjectDomain(DOMAIN subjectDomain) {
		this.subjectDomain = subjectDomain;
	}

	public CATEGORY getCategory() {
		return category;
	}

	public void setCategory(CATEGORY category) {
		this.category = category;
	}

	public int getContentBy() {
		return contentBy;
	}

	public void setContentBy(int contentBy) {
		this.contentBy = contentBy;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getServerMsgId() {
		return serverMsgId;
	}

	public void setServerMsgId(long serverMsgId) {
		this.serverMsgId = serverMsgId;
	}

	public SENDSTATUS getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(SENDSTATUS sendStatus) {
		this.sendStatus = sendStatus;
	}

	public READSTATUS getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(READSTATUS readStatus) {
		this.readStatus = readStatus;
	}

	public String getBriefText() {
		return briefText;
	}

	public void setBriefText(String briefText) {
		this.briefText = briefText;
	}

	public byte[] getContentByte() {
		return contentByte;
	}

	public void setContentByte(byte[] contentByte) {
		this.contentByte = contentByte;
	}

	public Object getFromObject() {
		return fromObject;
	}

	public void setFromObject(Object fromObject) {
		this.fromObject = fromObject;
	}

	public String getFromGroupNickName() {
		return fromGroupNickName;
	}

	public void setFromGroupNickName(String fromGroupNickName) {
		this.fromGroupNickName = fromGroupNickName;
	}

	public int getSubSn() {
		return subSn;
	}

	public void setSubSn(int subSn) {
		this.subSn = subSn;
	}

	/**
	 * The field is named isPromotion, but the accessors are isPromotion and setPromotion, so
	 * bean-style introspection sees a property called promotion.
	 */
	public boolean isPromotion() {
		return isPromotion;
	}

	public void setPromotion(boolean promotion) {
		isPromotion = promotion;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public int getVoicePlayStatus() {
		return voicePlayStatus;
	}

	public void setVoicePlayStatus(int voicePlayStatus) {
		this.voicePlayStatus = voicePlayStatus;
	}

	public Object getContentObject() {
		return contentObject;
	}

	public void setContentObject(Object contentObject) {
		this.contentObject = contentObject;
	}

	public int getTransmitType() {
		return transmitType;
	}

	public void setTransmitType(int transmitType) {
		this.transmitType = transmitType;
	}

	public int getSharePageType() {
		return sharePageType;
	}

	public void setSharePageType(int sharePageType) {
		this.sharePageType = sharePageType;
	}

	public long getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(long operatorId) {
		this.operatorId = operatorId;
	}

	public long getOperatorTime() {
		return operatorTime;
	}

	public void setOperatorTime(long operatorTime) {
		this.operatorTime = operatorTime;
	}

	public PROPERTY getProperty() {
		return property;
	}

	public void setProperty(PROPERTY property) {
		this.property = property;
	}

	public String getOperatorDisplayName() {
		return operatorDisplayName;
	}

	public void setOperatorDisplayName(String operatorDisplayName) {
		this.operatorDisplayName = operatorDisplayName;
	}

	public String getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}

	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void setRankNum(int rankNum) {
		this.rankNum = rankNum;
	}

	public int getRankNum() {
		return rankNum;
	}

	public int getRankType() {
		return rankType;
	}

	public void setRankType(int rankType) {
		this.rankType = rankType;
	}

	public String getButtonText() { return buttonText; }

	public void setButtonText(String buttonText) { this.buttonText = buttonText; }


	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	/**
	 * Builds one line listing the fields. Arrays.toString expands contentByte into every byte, or
	 * prints null, so a message that carries image bytes yields a very long string. buttonText and
	 * visibility are not printed, and a new field appears here only if it is appended by hand.
	 */
	@Override
	public String toString() {
		return "MessageVo{" +
				"id=" + id +
				", noticeId=" + noticeId +
				", fromId=" + fromId +
				", fromDomain=" + fromDomain +
				", toId=" + toId +
				", toDomain=" + toDomain +
				", subjectId=" + subjectId +
				", subjectDomain=" + subjectDomain +
				", category=" + category +
				", contentBy=" + contentBy +
				", content='" + content + '\'' +
				", contentType=" + contentType +
				", createTime=" + createTime +
				", serverMsgId=" + serverMsgId +
				", sendStatus=" + sendStatus +
				", readStatus=" + readStatus +
				", briefText='" + briefText + '\'' +
				", transmitType=" + transmitType +
				", sharePageType=" + sharePageType +
				", operatorId=" + operatorId +
				", operatorTime=" + operatorTime +
				", property=" + property +
				", operatorDisplayName='" + operatorDisplayName + '\'' +
				", notificationType='" + notificationType + '\'' +
				", isPromotion=" + isPromotion +
				", contentId='" + contentId + '\'' +
				", score=" + score +
				", rankNum=" + rankNum +
				", rankType=" + rankType +
				", contentByte=" + Arrays.toString(contentByte) +
				", fromObject=" + fromObject +
				", toObject=" + toObject +
				", fromGroupNickName='" + fromGroupNickName + '\'' +
				", subSn=" + subSn +
				", voicePlayStatus=" + voicePlayStatus +
				", contentObject=" + contentObject +
				'}';
	}
}
