/*
 * Represents one expandable section of a member list: a status code and label, the group it
 * belongs to, whether it is expanded, and the TGroupMemberChildVo rows under it. Like its child
 * rows it is Parcelable, writing its fields in one fixed order that the Parcel constructor reads
 * back. showMemberCount is not written, so after a round trip it is 0.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.ArrayList;
import java.util.List;

@DoNotStrip
public class TGroupMemberGroupVo implements Parcelable {

    private int memberStatus;
    private int groupId;
    private String statusName;
    private boolean isExpanded;
    /**
     * Starts as an empty list so getList can be added to without a null check, until setList
     * replaces it, possibly with null.
     */
    private List<TGroupMemberChildVo> list = new ArrayList<TGroupMemberChildVo>();
    private int showMemberCount;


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

    public void setIsExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public List<TGroupMemberChildVo> getList() {
        return list;
    }

    public void setList(List<TGroupMemberChildVo> list) {
        this.list = list;
    }

    public int getShowMemberCount() {
        return showMemberCount;
    }

    public void setShowMemberCount(int showMemberCount) {
        this.showMemberCount = showMemberCount;
    }

    public TGroupMemberGroupVo() {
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
        // The flag is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isExpanded ? (byte) 1 : (byte) 0);
        // writeList writes each element together with its class name, so each child row is rebuilt
        // through its own CREATOR when the list is read.
        dest.writeList(this.list);
    }

    protected TGroupMemberGroupVo(Parcel in) {
        this.memberStatus = in.readInt();
        this.groupId = in.readInt();
        this.statusName = in.readString();
        this.isExpanded = in.readByte() != 0;
        // A new list is made first because readList adds into the list it is given and does not
        // create one.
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
