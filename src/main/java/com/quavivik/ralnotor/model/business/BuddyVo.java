/*
 * Parcelable record of one friend entry: identity and profile strings, pinyin spellings, presence,
 * event details and UI flags for selection and expansion. Two nested enums hold the entry's
 * selection kind and the field a search matched on, each with an int value and a fromValue lookup.
 * Objects are either built empty and filled by setters, or rebuilt by CREATOR from a Parcel that
 * writeToParcel filled. Those two must read and write the same fields in the same order and with
 * the same types.
 */
package com.quavivik.ralnotor.model.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * 好友关系vo
 */
@DoNotStrip
public class BuddyVo implements Parcelable {
    /**
     * 未选择
     */
    public static final int UNSELECT = 0;

    /**
     * 选择中
     */
    public static final int SELECTING = 1;

    /**
     * 已选择
     */
    public static final int SELECTED = 2;


    /**
     * 好友id
     */
    private int buddyId;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 备注
     */
    private String remark;

    /**
     * 签名
     */
    private String mood;

    /**
     * 在线状态
     */
    private int onLineStatus;

    /**
     * Long rather than int, so it is written and read with writeLong and readLong; the Parcel pair
     * must keep that width.
     */
    private long subjectId;

    /**
     * 拼音
     */
    private String pinyin;

    /**
     * 类型
     */
    private String type;

    /**
     * 昵称拼音
     */
    private String nickNamePinyin = "";

    /**
     * 备注拼音
     */
    private String remarkPinyin = "";

    /**
     * 用户名拼音
     */
    private String userNamePinyin;

    /**
     * 好友类型
     */
    private BuddyType buddyType = BuddyType.UnSelect;

    /**
     * Defaults to NickName for a new object, but the Parcel constructor replaces this default, and
     * buddyType's, with whatever was written, including null.
     */
    private SearchType searchType = SearchType.NickName;


    public SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    /**
     * 活动名称
     */
    private String eventName;

    /**
     * 活动开始时间
     */
    private String eventStartTime;

    /**
     * 活动类型
     */
    private int studyType;

    /**
     * Kept as an int flag; its getter is named isCharge() but returns this int, not a boolean.
     */
    private int isCharge;

    /**
     * Accepts any int; the setter does no range check.
     */
    private int select;

    /**
     * Sent through the Parcel as one byte, 1 for true and 0 for false.
     */
    private boolean isExpanded;

    /**
     * The int values 1, 2 and 3 differ from the ordinals 0, 1 and 2, and the Parcel code uses
     * ordinals, so getValue/fromValue and parceling are separate encodings that must not be mixed.
     */
    public enum BuddyType {
        Select(1),
        UnSelect(2),
        Disable(3);

        private int value;

        public int getValue() {
            return value;
        }

        private BuddyType(int value) {
            this.value = value;
        }


        /**
         * Linear search over the constants by value; returns null when nothing matches, for
         * example fromValue(0), so callers must handle null.
         */
        public static BuddyType fromValue(int value) {
            BuddyType e = null;
            BuddyType[] ps = BuddyType.values();
            for (BuddyType p : ps) {
                if (p.value == value) {
                    e = p;
                    break;
                }
            }
            return e;
        }
    }


    /**
     * Values run 1 to 4 while ordinals run 0 to 3; as with BuddyType, only ordinals go into the
     * Parcel.
     */
    public enum SearchType {
        NickName(1), UserName(2), Remark(3), UserId(4);

        private int value;

        public int getValue() {
            return value;
        }

        private SearchType(int value) {
            this.value = value;
        }

        /**
         * Same lookup as BuddyType.fromValue: fromValue(2) gives UserName, and any value outside 1
         * to 4 gives null.
         */
        public static SearchType fromValue(int value) {
            SearchType e = null;
            SearchType[] ps = SearchType.values();
            for (SearchType p : ps) {
                if (p.value == value) {
                    e = p;
                    break;
                }
            }
            return e;
        }
    }

    /**
     * Leaves every field at its declared default: buddyType UnSelect, searchType NickName, the
     * nick name and remark pinyin fields empty strings, and all others zero, false or null.
     */
    public BuddyVo() {

    }

    public int getStudyType() {
        return studyType;
    }

    public void setStudyType(int studyType) {
        this.studyType = studyType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public BuddyType getBuddyType() {
        return buddyType;
    }

    public void setBuddyType(BuddyType buddyType) {
        this.buddyType = buddyType;
    }

    public int isCharge() {
        return isCharge;
    }

    public void setCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public int getBuddyId() {
        return buddyId;
    }

    public void setBuddyId(int buddyId) {
        this.buddyId = buddyId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public int getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(int onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickNamePinyin() {
        return nickNamePinyin;
    }

    public void setNickNamePinyin(String nickNamePinyin) {
        this.nickNamePinyin = nickNamePinyin;
    }

    public String getRemarkPinyin() {
        return remarkPinyin;
    }

    public void setRemarkPinyin(String remarkPinyin) {
        this.remarkPinyin = remarkPinyin;
    }

    public String getUserNamePinyin() {
        return userNamePinyin;
    }

    public void setUserNamePinyin(String userNamePinyin) {
        this.userNamePinyin = userNamePinyin;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only would shift every later read onto the wrong data.
     */
    protected BuddyVo(Parcel in) {
        buddyId = in.readInt();
        avatar = in.readString();
        nickName = in.readString();
        userName = in.readString();
        remark = in.readString();
        mood = in.readString();
        onLineStatus = in.readInt();
        subjectId = in.readLong();
        pinyin = in.readString();
        type = in.readString();
        nickNamePinyin = in.readString();
        remarkPinyin = in.readString();
        userNamePinyin = in.readString();
        int tmpBuddyType = in.readInt();
        // -1 stands for null, and any other number indexes values(), so a written UnSelect
        // (ordinal 1) comes back as values()[1], UnSelect, whose getValue() is 2. Reordering the
        // constants changes what an ordinal means between writer and reader.
        this.buddyType = tmpBuddyType == -1 ? null : BuddyType.values()[tmpBuddyType];
        int tmpSearchType = in.readInt();
        this.searchType = tmpSearchType == -1 ? null : SearchType.values()[tmpSearchType];
        eventName = in.readString();
        eventStartTime = in.readString();
        studyType = in.readInt();
        isCharge = in.readInt();
        select = in.readInt();
        // Any nonzero byte counts as true, matching the 1 or 0 that is written.
        isExpanded = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(buddyId);
        dest.writeString(avatar);
        dest.writeString(nickName);
        dest.writeString(userName);
        dest.writeString(remark);
        dest.writeString(mood);
        dest.writeInt(onLineStatus);
        dest.writeLong(subjectId);
        dest.writeString(pinyin);
        dest.writeString(type);
        dest.writeString(nickNamePinyin);
        dest.writeString(remarkPinyin);
        dest.writeString(userNamePinyin);
        // Writes the ordinal, not getValue(), and writes -1 for null so the reader can restore a
        // null enum.
        dest.writeInt(this.buddyType == null ? -1 : this.buddyType.ordinal());
        dest.writeInt(this.searchType == null ? -1 : this.searchType.ordinal());
        dest.writeString(eventName);
        dest.writeString(eventStartTime);
        dest.writeInt(studyType);
        dest.writeInt(isCharge);
        dest.writeInt(select);
        dest.writeByte((byte) (isExpanded ? 1 : 0));
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds instances through the protected Parcel
     * constructor and sizes arrays for bulk reads.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<BuddyVo> CREATOR = new Parcelable.Creator<BuddyVo>() {
        @Override
        public BuddyVo createFromParcel(Parcel in) {
            return new BuddyVo(in);
        }

        @Override
        public BuddyVo[] newArray(int size) {
            return new BuddyVo[size];
        }
    };
}
