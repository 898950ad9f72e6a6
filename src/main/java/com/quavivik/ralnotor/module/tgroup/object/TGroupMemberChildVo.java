/*
 * Carries one member row of a grouped member list and makes it Parcelable so it can travel inside
 * an Android Parcel. writeToParcel and the protected Parcel constructor must handle the fields in
 * the same order, and that order differs from the order the fields are declared in. CREATOR is the
 * entry Android uses to rebuild single instances and arrays.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import android.os.Parcel;
import android.os.Parcelable;

public class TGroupMemberChildVo implements Parcelable {

    private String groupName;
    private TGroupUserListItemVo userListItemVo;
    private String userName;
    private String nickName;
    private String userHeadAvatar;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public TGroupUserListItemVo getUserListItemVo() {
        return userListItemVo;
    }

    public void setUserListItemVo(TGroupUserListItemVo userListItemVo) {
        this.userListItemVo = userListItemVo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserHeadAvatar() {
        return userHeadAvatar;
    }

    public void setUserHeadAvatar(String userHeadAvatar) {
        this.userHeadAvatar = userHeadAvatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as userName, nickName, groupName, userListItemVo, userHeadAvatar, and
        // the Parcel constructor reads them back in exactly this order; adding or moving a field
        // means changing both places together, or every later field is read into the wrong slot.
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
        dest.writeString(this.groupName);
        // The nested item is written with flags 0 rather than the flags passed in, and
        // TGroupUserListItemVo must be Parcelable for this call to compile.
        dest.writeParcelable(this.userListItemVo, 0);
        dest.writeString(this.userHeadAvatar);
    }

    public TGroupMemberChildVo() {
    }

    protected TGroupMemberChildVo(Parcel in) {
        this.userName = in.readString();
        this.nickName = in.readString();
        this.groupName = in.readString();
        // Reading uses TGroupUserListItemVo's own class loader so the nested object's Creator can
        // be found while unparcelling.
        this.userListItemVo = in.readParcelable(TGroupUserListItemVo.class.getClassLoader());
        this.userHeadAvatar = in.readString();
    }

    public static final Parcelable.Creator<TGroupMemberChildVo> CREATOR = new Parcelable.Creator<TGroupMemberChildVo>() {
        @Override
        public TGroupMemberChildVo createFromParcel(Parcel source) {
            return new TGroupMemberChildVo(source);
        }

        @Override
        public TGroupMemberChildVo[] newArray(int size) {
            return new TGroupMemberChildVo[size];
        }
    };
}
