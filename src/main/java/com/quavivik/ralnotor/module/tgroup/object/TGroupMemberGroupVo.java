/*
 * Holds one expandable group of a member list, with a status code, group id, label, expansion flag
 * and its child member rows, and makes it Parcelable. The list starts as an empty ArrayList, so a
 * new instance returns a non-null list until setList replaces it. writeToParcel and the Parcel
 * constructor must keep the same field order: memberStatus, groupId, statusName, the flag, then
 * the list.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TGroupMemberGroupVo implements Parcelable {

    private int memberStatus;
    private int groupId;
    private String statusName;
    private boolean isExpanded;
    /**
     * setList stores the caller's list reference itself, so later changes to that list show
     * through getList and the other way round.
     */
    private List<TGroupMemberChildVo> list = new ArrayList<>();

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public List<TGroupMemberChildVo> getList() {
        return list;
    }

    public void setList(List<TGroupMemberChildVo> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.memberStatus);
        dest.writeInt(this.groupId);
        dest.writeString(this.statusName);
        // The flag goes out as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isExpanded ? (byte) 1 : (byte) 0);
        dest.writeList(this.list);
    }

    public TGroupMemberGroupVo() {
    }

    protected TGroupMemberGroupVo(Parcel in) {
        this.memberStatus = in.readInt();
        this.groupId = in.readInt();
        this.statusName = in.readString();
        this.isExpanded = in.readByte() != 0;
        // Replaces the default list with a fresh one for readList to fill with TGroupMemberChildVo
        // items, using that class's loader to find their Creator.
        this.list = new ArrayList<TGroupMemberChildVo>();
        in.readList(this.list, TGroupMemberChildVo.class.getClassLoader());
    }

    public static final Parcelable.Creator<TGroupMemberGroupVo> CREATOR = new Parcelable.Creator<TGroupMemberGroupVo>() {
        @Override
        public TGroupMemberGroupVo createFromParcel(Parcel source) {
            return new TGroupMemberGroupVo(source);
        }

        @Override
        public TGroupMemberGroupVo[] newArray(int size) {
            return new TGroupMemberGroupVo[size];
        }
    };
}
