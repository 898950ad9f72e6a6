/*
 * Holds data about one invitation code and the course it points to, plus its state, error code and
 * message, and the source of the lookup. Fields with @SerializedName are bound to fixed JSON keys
 * for Gson, so those Java fields can be renamed without changing the wire format. The fields
 * without the annotation use their Java names as keys. It is Serializable, and the setters store
 * values as given, with no checks between fields.
 */
package com.quavivik.ralnotor.model.business;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

@DoNotStrip
public class InvitationCodeInfoVo implements Serializable {

    /**
     * This value is fixed so that earlier serialized instances keep reading back. Changing it
     * makes Java deserialization of those bytes throw InvalidClassException.
     */
    private static final long serialVersionUID = -8936652055192090881L;

    /** 无效*/
    public static final int INVITATION_CODE_STATE_INVALID = 2;
    /** 已使用*/
    public static final int INVITATION_CODE_STATE_USED = 0;
    /** 可用*/
    public static final int INVITATION_CODE_STATE_VALID = 1;

    /**
     * The state codes do not follow the order of the constants: used is 0, valid is 1 and invalid
     * is 2. An int field starts at 0, so an object whose invitationState was never set compares
     * equal to INVITATION_CODE_STATE_USED.
     */
    private int invitationState;
    /**
     * 邀请码内容
     */
    private String invitationCode;

    private String invitationErrorMsg;

    private int invitationErrorCode;

    /** 来源: 本地搜索/发现页面中的搜索/打开APP*/
    public static final String INVITATION_CODE_FROM_LOCAL_SEARCH = "search1";
    /**
     * invitationSource holds the string values, not the constant names. The three values are
     * distinct, so equals tells each source apart, and changing a value changes what a stored
     * source matches.
     */
    public static final String INVITATION_CODE_FROM_DISCOVERY_SEARCH = "search2";
    public static final String INVITATION_CODE_FROM_OPEN = "opeanapp";

    /**
     * This is a free string. setInvitationSource accepts any value, including null, and does not
     * check it against the INVITATION_CODE_FROM_* constants.
     */
    private String invitationSource;

    /**
     * 邀请码对应的课程头像
     */
    @SerializedName("groupAvatar")
    private String groupAvatar;

    /**
     * 邀请码对应的课程名称
     */
    @SerializedName("groupName")
    private String groupName;

    /**
     * 课id。已使用的邀请码与groupId密切关联。
     */
    @SerializedName("showId")
    private long showId;

    /**
     * 是否被使用
     */
    @SerializedName("used")
    private boolean used;

    /**
     * 如果邀请码已被使用，会判断是不是自己：0不是自己，非0是自己
     */
    @SerializedName("usedUserId")
    private long usedUserId;

    /**
     * 邀请码中的课程ID
     */
    @SerializedName("groupId")
    private long groupId;

    /**
     * 是否提醒实名认证
     */
    @SerializedName("remindRealNameAuth")
    private boolean remindRealNameAuth;

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public int getInvitationState() {
        return invitationState;
    }

    public void setInvitationState(int invitationState) {
        this.invitationState = invitationState;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getShowId() {
        return showId;
    }

    public void setShowId(long showId) {
        this.showId = showId;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public long getUsedUserId() {
        return usedUserId;
    }

    public void setUsedUserId(long usedUserId) {
        this.usedUserId = usedUserId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getInvitationErrorMsg() {
        return invitationErrorMsg;
    }

    public void setInvitationErrorMsg(String invitationErrorMsg) {
        this.invitationErrorMsg = invitationErrorMsg;
    }

    public int getInvitationErrorCode() {
        return invitationErrorCode;
    }

    public void setInvitationErrorCode(int invitationErrorCode) {
        this.invitationErrorCode = invitationErrorCode;
    }

    public String getInvitationSource() {
        return invitationSource;
    }

    public void setInvitationSource(String invitationSource) {
        this.invitationSource = invitationSource;
    }

    /**
     * There is no setter, so code outside the class can only read this flag. Gson fills it from
     * the JSON key remindRealNameAuth and leaves it false when that key is missing.
     */
    public boolean isRemindRealNameAuth() {
        return remindRealNameAuth;
    }
}
