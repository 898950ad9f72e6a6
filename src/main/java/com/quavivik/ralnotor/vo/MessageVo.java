/*
 * Message record holding sender, receiver and subject as id-and-DOMAIN pairs, a CATEGORY, send and
 * read status, and a body as text, bytes or RichText. Each nested enum stores an int code and
 * converts back through fromValue. fromValue is a linear scan over values() that returns null for
 * an unknown code. Enum-typed fields start null and numeric ones at 0, except id, which starts at
 * -1. Every method outside the enums is a plain getter or setter with no checks.
 */
package com.quavivik.ralnotor.vo;

import com.quavivik.ralnotor.module.message.vo.RichText;

public class MessageVo
{
	public static final int GROUP_SAVE_COUNT = 1000;

	/**
	 * Values for contentBy, which defaults to 0, CONTENT_BY_DEFAUL.
	 */
	public static final int CONTENT_BY_DEFAUL = 0;
	public static final int CONTENT_BY_GROUP_CHAT = 1;
	public static final int CONTENT_BY_GROUP_LIVE = 2;

	/**
	 * 高频行为
	 */
	public static enum SUBSN
	{
		// 消息删除
		LOCALOTHEROPERATION(1000),
		// 记录最小 SN
		STARTSN(0),
		// 下拉
		SLIP_DOWN(-1000),
		// 上滑
		SLIP_UPPER(2000),

		// 欢迎
		WELCOME(10001);

		/**
		 * The int code for each constant. Codes are unique within every enum here, so fromValue
		 * finds at most one match.
		 */
		private int value;

		private SUBSN(int value)
		{
			this.value = value;
		}

		/**
		 * 
		 * @return 枚举对应的int值
		 */
		public int getValue()
		{
			return this.value;
		}

		/**
		 * 构造枚举
		 * 
		 * @param value
		 *            int值
		 * @return 枚举
		 */
		public static SUBSN fromValue(int value)
		{
			// Scans in declared order and stops at the match, so fromValue(-1000) gives SLIP_DOWN.
			// A code with no constant, such as 5, falls through the loop.
			for (SUBSN item : SUBSN.values())
			{
				if (item.value == value)
				{
					return item;
				}
			}
			// Unknown codes yield null rather than an exception, so a caller has to test the
			// result before use.
			return null;
		}
	}

	/**
	 * 阅读状态
	 */
	public static enum READSTATUS
	{
		// 已读
		Read(2),
		// 未读
		UnRead(1);

		private int value;

		private READSTATUS(int value)
		{
			this.value = value;
		}

		/**
		 * 
		 * @return 枚举对应的int值
		 */
		public int getValue()
		{
			return this.value;
		}

		/**
		 * 构造枚举
		 * 
		 * @param value
		 *            int值
		 * @return 枚举
		 */
		public static READSTATUS fromValue(int value)
		{
			// Same lookup as SUBSN: 2 gives Read, 1 gives UnRead, and anything else gives null.
			for (READSTATUS item : READSTATUS.values())
			{
				if (item.value == value)
				{
					return item;
				}
			}
			return null;
		}
	}

	/**
	 * 发送状态
	 */
	public static enum SENDSTATUS
	{
		// 发送中
		Ing(1),
		// 发送成功
		Succ(3),
		// 发送失败
		Err(2),
		/**
		 * Declared order differs from code order: Succ has ordinal 1 but code 3. Only getValue,
		 * not ordinal(), round-trips through fromValue.
		 */
		Del(4);

		private int value;

		private SENDSTATUS(int value)
		{
			this.value = value;
		}

		/**
		 * 
		 * @return 枚举对应的int值
		 */
		public int getValue()
		{
			return this.value;
		}

		/**
		 * 构造枚举
		 * 
		 * @param value
		 *            int值
		 * @return 枚举
		 */
		public static SENDSTATUS fromValue(int value)
		{
			// Codes 1 to 4 map to Ing, Err, Succ and Del; 0 gives null.
			for (SENDSTATUS item : SENDSTATUS.values())
			{
				if (item.value == value)
				{
					return item;
				}
			}
			return null;
		}
	}

	public static final long DEFAULT_SYSTEM_ID = 1;

	/**
	 * 消息的类别，对应关系为该枚举定义
	 */
	public static enum CATEGORY
	{
		// 单人
		Chat(1),
		// 小组讨论
		DiscussChat(2),
		// 群聊
		GroupChat(3),
		// 单人邀请我到他人的群
		OneInviteMeToOtherGroup(4),
		// 单人加入到我的群
		OneJoinToMyGroup(5),
		// 单人邀请我到与他对话
		OneInviteMeToHim(6),
		// 学习
		Study(7),
		// 房间
		Room(8);

		private int value;

		private CATEGORY(int value)
		{
			this.value = value;
		}

		/**
		 * 
		 * @return 枚举对应的int值
		 */
		public int getValue()
		{
			return this.value;
		}

		/**
		 * 构造枚举
		 * 
		 * @param value
		 *            int值
		 * @return 枚举
		 */
		public static CATEGORY fromValue(int value)
		{
			// Codes 1 to 8 each map to one constant; 0 or 9 gives null.
			for (CATEGORY item : CATEGORY.values())
			{
				if (item.value == value)
				{
					return item;
				}
			}
			return null;
		}
	}

	/**
	 * 各个身份或是单位，对应关系为该枚举定义
	 */
	public static enum DOMAIN
	{
		// 用户
		User(1),
		// 组
		Group(2),
		// 小组讨论
		Discuss(3),
		// 学习
		Study(4),
		// 系统
		System(5),
		// 房间
		Room(6);

		private int value;

		private DOMAIN(int value)
		{
			this.value = value;
		}

		/**
		 * 
		 * @return 枚举对应的int值
		 */
		public int getValue()
		{
			return this.value;
		}

		/**
		 * 构造枚举
		 * 
		 * @param value
		 *            int值
		 * @return 枚举
		 */
		public static DOMAIN fromValue(int value)
		{
			// Codes 1 to 6 map to User through Room; any other code gives null.
			for (DOMAIN item : DOMAIN.values())
			{
				if (item.value == value)
				{
					return item;
				}
			}
			return null;
		}
	}

	/**
	 * Starts at -1, unlike the other numeric fields, which start at 0.
	 */
	private int id = -1;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	private long fromId;

	public long getFromId()
	{
		return fromId;
	}

	public void setFromId(long fromId)
	{
		this.fromId = fromId;
	}

	/**
	 * Enum-typed fields like this one stay null until set; no default domain is chosen.
	 */
	private DOMAIN fromDomain;

	public DOMAIN getFromDomain()
	{
		return this.fromDomain;
	}

	public void setFromDomain(DOMAIN fromDomain)
	{
		this.fromDomain = fromDomain;
	}

	private long toId;

	public long getToId()
	{
		return toId;
	}

	public void setToId(long toId)
	{
		this.toId = toId;
	}

	private DOMAIN toDomain;

	public DOMAIN getToDomain()
	{
		return this.toDomain;
	}

	public void setToDomain(DOMAIN toDomain)
	{
		this.toDomain = toDomain;
	}

	private long subjectId;

	public long getSubjectId()
	{
		return this.subjectId;
	}

	public void setSubjectId(long subjectId)
	{
		this.subjectId = subjectId;
	}

	private DOMAIN subjectDomain;

	public DOMAIN getSubjectDomain()
	{
		return this.subjectDomain;
	}

	public void setSubjectDomain(DOMAIN subjectDomain)
	{
		this.subjectDomain = subjectDomain;
	}

	/**
	 * category, sendStatus and readStatus start null, so a message that was never filled in
	 * reports no value rather than a default constant.
	 */
	private CATEGORY category;

	public CATEGORY getCategory()
	{
		return this.category;
	}

	public void setCategory(CATEGORY category)
	{
		this.category = category;
	}

	private int contentBy;

	public int getContentBy()
	{
		return this.contentBy;
	}

	public void setContentBy(int contentBy)
	{
		this.contentBy = contentBy;
	}

	private String content;

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	private int contentType;

	public int getContentType()
	{
		return this.contentType;
	}

	public void setContentType(int contentType)
	{
		this.contentType = contentType;
	}

	private long createTime;

	public long getCreateTime()
	{
		return this.createTime;
	}

	public void setCreateTime(long createTime)
	{
		this.createTime = createTime;
	}

	private long serverMsgId;

	public long getServerMsgId()
	{
		return this.serverMsgId;
	}

	public void setServerMsgId(long serverMsgId)
	{
		this.serverMsgId = serverMsgId;
	}

	private SENDSTATUS sendStatus;

	public SENDSTATUS getSendStatus()
	{
		return this.sendStatus;
	}

	public void setSendStatus(SENDSTATUS sendStatus)
	{
		this.sendStatus = sendStatus;
	}

	private READSTATUS readStatus;

	public READSTATUS getReadStatus()
	{
		return this.readStatus;
	}

	public void setReadStatus(READSTATUS readStatus)
	{
		this.readStatus = readStatus;
	}

	private String briefText;

	public String getBriefText()
	{
		return this.briefText;
	}

	public void setBriefText(String briefText)
	{
		this.briefText = briefText;
	}

	/**
	 * The getter and setter pass the array itself, so a caller's later writes to it change this
	 * message's bytes.
	 */
	private byte[] contentByte;

	public byte[] getContentByte()
	{
		return contentByte;
	}

	public void setContentByte(byte[] contentByte)
	{
		this.contentByte = contentByte;
	}

	/**
	 * Typed as Object, so whoever reads it must cast to the type that was stored.
	 */
	private Object fromObject;

	public Object getFromObject()
	{
		return this.fromObject;
	}

	public void setFromObject(Object fromObject)
	{
		this.fromObject = fromObject;
	}

	private Object toObject;
	private int subSn;

	private RichText richText;

	private String fromGroupNickName;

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

	public RichText getRichText() {
		return richText;
	}

	public void setRichText(RichText richText) {
		this.richText = richText;
	}
}
