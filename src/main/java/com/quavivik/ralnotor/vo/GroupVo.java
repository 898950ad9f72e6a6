/*
 * Group record filled from JSON by Gson through the SerializedName keys. A field that is not yet
 * known holds -1, or null for strings and nested objects. updateGroup merges a second instance
 * into this one field by field. For most fields it keeps the current value wherever the incoming
 * one is unset, and it only raises the four version counters. supportLite and supportFull read the
 * merged state. Several fields, including isFull, price, userIdentity, groupRole, offlineMsgCount,
 * activeUserLimit and userListCount, are left alone by updateGroup.
 */
package com.quavivik.ralnotor.vo;

import android.text.TextUtils;

import com.quavivik.ralnotor.module.tgroup.object.TGroupActiveInfoVo;
import com.quavivik.ralnotor.model.business.group.TGroupBaseActiveInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMyselfInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupPowerMapVo;

import com.google.gson.annotations.SerializedName;

public class GroupVo
{
	public static final int GROUP_LEAGUE_LINKED = 0;
	public static final int GROUP_LEAGUE_UNLINK = 1;

	/**
	 * Values for groupType, whose default 0 is GROUP_TYPE_NORMAL.
	 */
	public static final int GROUP_TYPE_NORMAL = 0;
	public static final int GROUP_TYPE_VIP = 1;
	public static final int GROUP_TYPE_ORG = 2;
	public static final int GROUP_TYPE_SYS = 3;

	/**
	 * Values for engine_type. Its default -1 matches neither, and updateGroup treats -1 as no
	 * engine type received.
	 */
	public static final int GROUP_ENGINE_TYPE_NORMAL = 0;
	public static final int GROUP_ENGINE_TYPE_AGORA = 1;

	/**
	 * Local id, separate from groupId and groupShowId; updateGroup never copies it.
	 */
	private long id;

    /**
     * Returns the raw int rather than a boolean, so callers compare the value themselves.
     */
    public int isCharge() {
        return isCharge;
    }

    public void setCharge(int charge) {
        isCharge = charge;
    }

    /**
     * isFull and price are never merged by updateGroup, so they keep whatever their setters or
     * deserialization gave them.
     */
    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Defaults to -1, so updateGroup keeps a known value when a fresh source lacks the field.
     */
    @SerializedName(value = "is_charge")
    private int isCharge = -1;
	private boolean isFull;
	private double price;

	/**
	 * userIdentity is likewise untouched by updateGroup.
	 */
	public int getUserIdentity() {
		return userIdentity;
	}

	public void setUserIdentity(int userIdentity) {
		this.userIdentity = userIdentity;
	}

	private int userIdentity;
	
	// groupId 群内编号
	private long groupId = -1;

	/**
	 * Merges vo into this object, and vo must not be null. Most fields are copied only when vo
	 * holds a known value: strings when non-empty, numbers when not -1, and nested info objects
	 * when non-null. A sparse update carrying only a new name therefore changes the name and
	 * leaves avatar, intro and counts as they were.
	 */
	public void updateGroup(GroupVo vo) {
		// Both ids are copied as they are, even -1. Merging a source without them sets groupId to
		// -1, and supportLite then returns false.
		setGroupId(vo.getGroupId());
		setGroupShowId(vo.getGroupShowId());
        // TextUtils.isEmpty is true for null and "", so no merge can set a text field back to
        // empty.
        if (!TextUtils.isEmpty(vo.getGroupAvatar())) {
            setGroupAvatar(vo.getGroupAvatar());
        }
        if (!TextUtils.isEmpty(vo.getGroupComment())) {
            setGroupComment(vo.getGroupComment());
        }
        // -1 is the unset value matching these fields' defaults, so any other number, 0 included,
        // overwrites.
        if (vo.getCategory() != -1) {
            setCategory(vo.getCategory());
        }
        if (vo.getAppBitmask() != -1) {
            setAppBitmask(vo.getAppBitmask());
        }
        if (vo.getCreateId() != -1) {
            setCreateId(vo.getCreateId());
        }
        if (vo.getCreateTime() != -1) {
            setCreateTime(vo.getCreateTime());
        }
        if (vo.getCreateType() != -1) {
            setCreateType(vo.getCreateType());
        }
        if (!TextUtils.isEmpty(vo.getGroupIntro())) {
            setGroupIntro(vo.getGroupIntro());
        }
        if (!TextUtils.isEmpty(vo.getGroupName())) {
            setGroupName(vo.getGroupName());
        }
        if (!TextUtils.isEmpty(vo.getGroupTags())) {
            setGroupTags(vo.getGroupTags());
        }
        // groupType defaults to 0, not -1. A source that lacked "type" still passes this test and
        // sets 0, turning a stored 1 into 0.
        if (vo.getGroupType() != -1) {
            setGroupType(vo.getGroupType());
        }
        if (vo.getIsTopTime() != -1) {
            setIsTopTime(vo.getIsTopTime());
        }
        if (vo.getManagerLimit() != -1) {
            setManagerLimit(vo.getManagerLimit());
        }
        if (vo.getMemberCount() != -1) {
            setMemberCount(vo.getMemberCount());
        }
        if (vo.getOpenType() != -1) {
            setOpenType(vo.getOpenType());
        }
        if (vo.getTopStatus() != -1) {
            setTopStatus(vo.getTopStatus());
        }
        if (vo.getVerifyType() != -1) {
            setVerifyType(vo.getVerifyType());
        }
        if (vo.getUserLimit() != -1) {
            setUserLimit(vo.getUserLimit());
        }
        // The engine fields are assigned directly instead of through their setters, with the same
        // effect.
        if (vo.getEngine_type() != -1) {
			engine_type = vo.getEngine_type();
		}
		if (!TextUtils.isEmpty(vo.getEngine_agora_appid())) {
			engine_agora_appid = vo.getEngine_agora_appid();
		}
        if (vo.getOtherBitmask() != -1) {
        	setOtherBitmask(vo.getOtherBitmask());
        }
        // These two booleans are copied unconditionally, so a source built with defaults sets both
        // to false.
        setHasLinkLeague(vo.isHasLinkLeague());
        setIsShowActiveText(vo.isShowActiveText());
        // Nested objects are shared by reference, not copied, so later edits made through vo's
        // objects show here too.
        if (vo.getBaseActiveInfo() != null) {
            setBaseActiveInfo(vo.getBaseActiveInfo());
        }
        if (vo.getActiveInfoVo() != null) {
            setActiveInfoVo(vo.getActiveInfoVo());
        }
        if (vo.getMyselfInfoVo() != null) {
            setMyselfInfoVo(vo.getMyselfInfoVo());
        }
        if (vo.getPowerMapVo() != null) {
            setPowerMapVo(vo.getPowerMapVo());
        }
		// notifyStatus defaults to 0, so 0 is the unset value here, and an incoming 0 never
		// replaces a stored 1.
		if (vo.getNotifyStatus() != 0) {
			setNotifyStatus(vo.getNotifyStatus());
		}
		// Same test and copy as the earlier topStatus step, so topStatus ends the same either way.
		if (vo.getTopStatus() != -1) {
			setTopStatus(vo.getTopStatus());
		}
		// Version counters only move up. With version 5, an incoming 3 keeps 5 and an incoming 8
		// sets 8; -1 on both sides leaves -1.
		if (vo.getVersion() > version) {
			setVersion(vo.getVersion());
		}
		// The local and lite counters follow the same rule, each compared with its own stored
		// value.
		if (vo.getLocalVersion() > localVersion) {
			setLocalVersion(vo.getLocalVersion());
		}
		if (vo.getLiteVersion() > liteVersion) {
			setLiteVersion(vo.getLiteVersion());
		}
		if (vo.getLocalLiteVersion() > localLiteVersion) {
			setLocalLiteVersion(vo.getLocalLiteVersion());
		}
		if (vo.isCharge != -1) {
			setCharge(vo.isCharge);
		}
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getGroupShowId() {
		return groupShowId;
	}

	public void setGroupShowId(long groupShowId) {
		this.groupShowId = groupShowId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public long getCreateId() {
		return createId;
	}

	public void setCreateId(long createId) {
		this.createId = createId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	/**
	 * Not merged by updateGroup, so it stays -1 until setOfflineMsgCount is called.
	 */
	public int getOfflineMsgCount() {
		return offlineMsgCount;
	}

	public void setOfflineMsgCount(int offlineMsgCount) {
		this.offlineMsgCount = offlineMsgCount;
	}

	public int getManagerLimit() {
		return managerLimit;
	}

	public void setManagerLimit(int managerLimit) {
		this.managerLimit = managerLimit;
	}

	public int getCreateType() {
		return createType;
	}

	public void setCreateType(int createType) {
		this.createType = createType;
	}

	public int getUserLimit() {
		return userLimit;
	}

	public void setUserLimit(int userLimit) {
		this.userLimit = userLimit;
	}

	public String getGroupIntro() {
		return groupIntro;
	}

	public void setGroupIntro(String groupIntro) {
		this.groupIntro = groupIntro;
	}

	public String getGroupAvatar() {
		return groupAvatar;
	}

	public void setGroupAvatar(String groupAvatar) {
		this.groupAvatar = groupAvatar;
	}

	public String getGroupTags() {
		return groupTags;
	}

	public void setGroupTags(String groupTags) {
		this.groupTags = groupTags;
	}

	public String getGroupComment() {
		return groupComment;
	}

	public void setGroupComment(String groupComment) {
		this.groupComment = groupComment;
	}

	public long getIsTopTime() {
		return isTopTime;
	}

	public void setIsTopTime(long isTopTime) {
		this.isTopTime = isTopTime;
	}

	public int getTopStatus() {
		return topStatus;
	}

	public void setTopStatus(int topStatus) {
		this.topStatus = topStatus;
	}

	public int getNotifyStatus() {
		return notifyStatus;
	}

	public void setNotifyStatus(int notifyStatus) {
		this.notifyStatus = notifyStatus;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public int getVerifyType() {
		return verifyType;
	}

	public void setVerifyType(int verifyType) {
		this.verifyType = verifyType;
	}

	/**
	 * activeUserLimit has a JSON key, but updateGroup does not copy it.
	 */
	public int getActiveUserLimit() {
		return activeUserLimit;
	}

	public void setActiveUserLimit(int activeUserLimit) {
		this.activeUserLimit = activeUserLimit;
	}

	public int getAppBitmask() {
		return appBitmask;
	}

	public void setAppBitmask(int appBitmask) {
		this.appBitmask = appBitmask;
	}

	public boolean isHasLinkLeague() {
		return hasLinkLeague;
	}

	public void setHasLinkLeague(boolean hasLinkLeague) {
		this.hasLinkLeague = hasLinkLeague;
	}

	public boolean isShowActiveText() {
		return isShowActiveText;
	}

	public void setIsShowActiveText(boolean isShowActiveText) {
		this.isShowActiveText = isShowActiveText;
	}

	/**
	 * groupRole starts at -1 and only changes through this setter; updateGroup skips it.
	 */
	public int getGroupRole() {
		return groupRole;
	}

	public void setGroupRole(int groupRole) {
		this.groupRole = groupRole;
	}

	public TGroupActiveInfoVo getActiveInfoVo() {
		return activeInfoVo;
	}

	public void setActiveInfoVo(TGroupActiveInfoVo activeInfoVo) {
		this.activeInfoVo = activeInfoVo;
	}

	public TGroupBaseActiveInfoVo getBaseActiveInfo() {
		return baseActiveInfo;
	}

	public void setBaseActiveInfo(TGroupBaseActiveInfoVo baseActiveInfo) {
		this.baseActiveInfo = baseActiveInfo;
	}

	public TGroupMyselfInfoVo getMyselfInfoVo() {
		return myselfInfoVo;
	}

	public void setMyselfInfoVo(TGroupMyselfInfoVo myselfInfoVo) {
		this.myselfInfoVo = myselfInfoVo;
	}

	public TGroupPowerMapVo getPowerMapVo() {
		return powerMapVo;
	}

	public void setPowerMapVo(TGroupPowerMapVo powerMapVo) {
		this.powerMapVo = powerMapVo;
	}

	/**
	 * userListCount starts at 0 rather than -1 and is not merged, unlike memberCount.
	 */
	public int getUserListCount() {
		return userListCount;
	}

	public void setUserListCount(int userListCount) {
		this.userListCount = userListCount;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getLocalVersion() {
		return localVersion;
	}

	public void setLocalVersion(int localVersion) {
		this.localVersion = localVersion;
	}

	public int getLiteVersion() {
		return liteVersion;
	}

	public void setLiteVersion(int liteVersion) {
		this.liteVersion = liteVersion;
	}

	public int getLocalLiteVersion() {
		return localLiteVersion;
	}

	public void setLocalLiteVersion(int localLiteVersion) {
		this.localLiteVersion = localLiteVersion;
	}

	public String getEngine_agora_appid() {
		return engine_agora_appid;
	}

	public void setEngine_agora_appid(String engine_agora_appid) {
		this.engine_agora_appid = engine_agora_appid;
	}

	public int getEngine_type() {
		return engine_type;
	}

	public void setEngine_type(int engine_type) {
		this.engine_type = engine_type;
	}

	public int getOtherBitmask() {
		return otherBitmask;
	}

	public void setOtherBitmask(int otherBitmask) {
		this.otherBitmask = otherBitmask;
	}

	/**
	 * Only groupId and a non-null groupName are checked, so an empty name still counts. groupId 42
	 * with name "" gives true, and groupId -1 gives false.
	 */
	public boolean supportLite() {
		return groupId != -1 && groupName != null;
	}

	/**
	 * True when showId is set and the local version equals the server full version. For example, 7
	 * and 7 gives true. -1 and -1 gives false, since neither version is known.
	 */
	public boolean supportFull() {
		return groupShowId != -1 && version != -1 && version == localVersion;
	}

	// showId
	@SerializedName(value = "showid")
	private long groupShowId = -1;
	// 群名
	@SerializedName(value = "name")
	private String groupName;
	// owner_id
	@SerializedName(value = "owner")
	private long createId = -1;
	// create_time
	@SerializedName(value = "create_time")
	private long createTime = -1;
	// 群类型，0：普通群，1：VIP群，2：官方群，3：系统群
	@SerializedName(value = "type")
	private int groupType = 0;
	// 群总人数
	@SerializedName(value = "member_count")
	private int memberCount = -1;
	// 群离线消息数
	private int offlineMsgCount = -1;
	// 群管理员限制
	private int managerLimit = -1;
	// 创建方式，0：个人创建，1：后台创建
	private int createType = -1;
	// 群人数限制，0：500，1：1K，2：1W，3：2W
	@SerializedName(value = "member_limit")
	private int userLimit = -1;
	// 群介绍
	@SerializedName(value = "intro")
	private String groupIntro;
	// 群logo
	@SerializedName(value = "avatar")
	private String groupAvatar;
	// 标签
	@SerializedName(value = "tags")
	private String groupTags;
	// 群公告
	@SerializedName(value = "announcement")
	private String groupComment;
	// 是否置顶的时间戳
	private long isTopTime = -1;
	// 是否置顶，0：未置顶，1：已置顶
	private int topStatus = -1;
	// 消息状态，0：屏蔽，1：不屏蔽
	private int notifyStatus = 0;
	// 群分类
	@SerializedName(value = "category")
	private int category = -1;
	// 群开放类型，0：不允许直接加群，1：允许直接加群
	@SerializedName(value = "open_type")
	private int openType = -1;
	// 加群验证方式，0：自动验证，1：手动验证
	@SerializedName(value = "verify_type")
	private int verifyType = -1;
	// 活动拉人数限制
	@SerializedName(value = "activity_user_limit")
	private int activeUserLimit = -1;
	// 群应用属性位掩码
	@SerializedName(value = "app_bitmask")
	private int appBitmask = -1;
	// 有没有关联联盟
	@SerializedName(value = "has_st")
	private boolean hasLinkLeague = false;
	// (从0开始，从右至左)第1位：有没有推广号
	@SerializedName(value = "other_bitmask")
	private int otherBitmask = -1;
	// 是否显示活动的小红字
	private boolean isShowActiveText = false;
	// 我与该群的关系，0：没加群，1：成员，2：付费成员，4：管理员，8：经理（Owner）
	private int groupRole = -1;
	/** 群成员数 **/
	private int userListCount;
	// 群版本号
	@SerializedName(value = "full_ver")
	private int version = -1;
	// 本地针对群的版本号
	private int localVersion= -1;
	// 群lite版本号
	@SerializedName(value = "lite_ver")
	private int liteVersion= -1;
	// 本地针对群lite版本号
	private int localLiteVersion= -1;
	// 引擎类型，0：普通，1：agora
	@SerializedName(value = "engine_type")
	private int engine_type = -1;
	// engine_agora_appid: 客户端要在获取engine后拿到appid才能初始化engine
	@SerializedName(value = "engine_agora_appid")
	private String engine_agora_appid;
	// 群活动信息
	private TGroupActiveInfoVo activeInfoVo;
	// 群直播基本信息
	private TGroupBaseActiveInfoVo baseActiveInfo;
	// 群成员自己的信息
	private TGroupMyselfInfoVo myselfInfoVo;
	// 群权限信息
	private TGroupPowerMapVo powerMapVo;

}
