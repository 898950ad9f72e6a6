/*
 * Holds one contact's profile, online status, pinyin search keys and selection state, and passes
 * it between Android components as a Parcelable. The protected Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and CREATOR calls that constructor. Any field
 * added, removed or reordered must therefore change both methods together. The two nested enums
 * carry numeric values for lookup, but parcels store their ordinals instead.
 */
package com.quavivik.ralnotor.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class BuddyVo implements Parcelable {
    private int buddyId;
    private String avatar;
    private String nickName;
    private String userName;
    private String remark;
    private String mood;
    private int onLineStatus;
    private long subjectId;
    private String pinyin;
    private String type;

    /**
     * The nickname and remark pinyin keys start empty rather than null, while userNamePinyin
     * starts null.
     */
    private String nickNamePinyin = "";
    private String remarkPinyin = "";
    private String userNamePinyin;

    /**
     * A new buddy starts unselected and searched by nickname; either field becomes null only
     * through its setter or a parcel that holds -1.
     */
    private BuddyType buddyType = BuddyType.UnSelect;
    private SearchType searchType = SearchType.NickName;
    private String eventName;
    private String eventStartTime;
    private int studyType;

    public SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    /**
     * Leaves every field at its declared default, to be filled through the setters.
     */
    public BuddyVo()
    {

    }

    /**
     * Reads values back in the same order writeToParcel wrote them; one read out of step shifts
     * every later field.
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
        int buddyTypeValue = in.readInt();
        // -1 restores null and any other number is taken as an ordinal, so reordering the enum
        // constants changes what existing parcels decode to. An ordinal past the last constant
        // throws ArrayIndexOutOfBoundsException.
        buddyType = buddyTypeValue == -1 ? null : BuddyType.values()[buddyTypeValue];
        int searchTypeValue = in.readInt();
        searchType = searchTypeValue == -1 ? null : SearchType.values()[searchTypeValue];
        eventName = in.readString();
        eventStartTime = in.readString();
        studyType = in.readInt();
    }

    public int getStudyType() {
        return studyType;
    }

    public void setStudyType(int studyType) {
        this.studyType = studyType;
    }

    public String getEventName () {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventStartTime () {
        return eventStartTime;
    }

    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    /**
     * Android uses this to rebuild single instances and arrays when the object is read from a
     * Parcel.
     */
    public static final Creator<BuddyVo> CREATOR = new Creator<BuddyVo>() {
        @Override
        public BuddyVo createFromParcel(Parcel in) {
            return new BuddyVo(in);
        }

        @Override
        public BuddyVo[] newArray(int size) {
            return new BuddyVo[size];
        }
    };

    public BuddyType getBuddyType() {
        return buddyType;
    }

    public void setBuddyType(BuddyType buddyType) {
        this.buddyType = buddyType;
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

    public String getNickNamePinyin()
    {
        return nickNamePinyin;
    }

    public void setNickNamePinyin(String nickNamePinyin)
    {
        this.nickNamePinyin = nickNamePinyin;
    }

    public String getRemarkPinyin()
    {
        return remarkPinyin;
    }

    public void setRemarkPinyin(String remarkPinyin)
    {
        this.remarkPinyin = remarkPinyin;
    }

    public String getUserNamePinyin()
    {
        return userNamePinyin;
    }

    public void setUserNamePinyin(String userNamePinyin)
    {
        this.userNamePinyin = userNamePinyin;
    }

    /**
     * Selection states with values 1 to 3, which are separate from the ordinals 0 to 2 used in
     * parcels: Select has value 1 but ordinal 0.
     */
    public enum BuddyType
    {
        Select(1),
        UnSelect(2),
        Disable(3);

        private int value;

        BuddyType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear search by value; returns null for any number outside 1 to 3, such as 0.
         */
        public static BuddyType fromValue(int value) {
            for (BuddyType item : BuddyType.values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Search fields with values 1 to 4; as with BuddyType, the parcel form is the ordinal, not
     * this value.
     */
    public enum SearchType {
        NickName(1),
        UserName(2),
        Remark(3),
        UserId(4);

        private int value;

        SearchType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Searches the BuddyType constants and returns a BuddyType: 2 gives UnSelect, and 4 gives
         * null because BuddyType values stop at 3.
         */
        public static BuddyType fromValue(int value) {
            for (BuddyType item : BuddyType.values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }

    }

    /**
     * Returns 0, so the parcel is not flagged as holding file descriptors.
     */
    @Override
    public int describeContents() {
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
        // Enums go out as ordinals, with -1 marking null so the reader can tell the two apart.
        dest.writeInt(buddyType == null ? -1 : buddyType.ordinal());
        dest.writeInt(searchType == null ? -1 : searchType.ordinal());
        dest.writeString(eventName);
        dest.writeString(eventStartTime);
        dest.writeInt(studyType);
    }
}
