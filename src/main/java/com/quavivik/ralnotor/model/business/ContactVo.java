package com.quavivik.ralnotor.model.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

/**
 * One group of the address book (friends sorted into a group) with its members, how many of them
 * are online, and whether the list shows it opened. Parcelable, as its members (BuddyVo) are: the
 * local search hands a group to its second-level page, and the add-member page its search results,
 * as Parcelable extras.
 */
@DoNotStrip
public class ContactVo implements Parcelable {

    private int groupId;
    private String groupName;
    private int groupType;
    private int groupIndex;
    private int groupNumber;
    private int onLineNumber;
    private List<BuddyVo> list;
    private boolean isExpanded;
    private boolean hasMore;

    public ContactVo() {
    }

    protected ContactVo(Parcel in) {
        groupId = in.readInt();
        groupName = in.readString();
        groupType = in.readInt();
        groupIndex = in.readInt();
        groupNumber = in.readInt();
        onLineNumber = in.readInt();
        list = in.createTypedArrayList(BuddyVo.CREATOR);
        isExpanded = in.readByte() != 0;
        hasMore = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeString(groupName);
        dest.writeInt(groupType);
        dest.writeInt(groupIndex);
        dest.writeInt(groupNumber);
        dest.writeInt(onLineNumber);
        dest.writeTypedList(list);
        dest.writeByte((byte) (isExpanded ? 1 : 0));
        dest.writeByte((byte) (hasMore ? 1 : 0));
    }

    public static final Parcelable.Creator<ContactVo> CREATOR = new Parcelable.Creator<ContactVo>() {
        @Override
        public ContactVo createFromParcel(Parcel in) {
            return new ContactVo(in);
        }

        @Override
        public ContactVo[] newArray(int size) {
            return new ContactVo[size];
        }
    };

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    public int getOnLineNumber() {
        return onLineNumber;
    }

    public void setOnLineNumber(int onLineNumber) {
        this.onLineNumber = onLineNumber;
    }

    public List<BuddyVo> getList() {
        return list;
    }

    public void setList(List<BuddyVo> list) {
        this.list = list;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
