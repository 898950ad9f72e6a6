/*
 * Describes one member row inside a grouped member list, with names, avatar, mute and private
 * flags, the owning group's name and the underlying list item. It implements Parcelable so it can
 * be written into an Android Parcel, and TGroupMemberGroupVo keeps a list of these as its
 * children. writeToParcel and the Parcel constructor must keep the same field order, because a
 * Parcel is read back in sequence with no field names.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupMemberChildVo implements Parcelable {

    private String userName;
    private String nickName;
    private String userHeadAvatar;
    private boolean isMute;
    private boolean isPrivate;
    private String groupName;
    private TGroupUserListItemVo userListItemVo;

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

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Only userName, nickName, groupName, userListItemVo and userHeadAvatar go into the parcel.
     * After a round trip isMute and isPrivate are false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
        dest.writeString(this.groupName);
        // writeParcelable stores the class name ahead of the data, so a null userListItemVo is
        // written as a null marker and reads back as null.
        dest.writeParcelable(this.userListItemVo, 0);
        dest.writeString(this.userHeadAvatar);
    }

    public TGroupMemberChildVo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a new field has to go at the
     * same position in both methods, or every later read picks up the wrong value.
     */
    protected TGroupMemberChildVo(Parcel in) {
        this.userName = in.readString();
        this.nickName = in.readString();
        this.groupName = in.readString();
        // The class loader of TGroupUserListItemVo is passed so the Parcel can find that class
        // when it rebuilds the item.
        this.userListItemVo = in.readParcelable(TGroupUserListItemVo.class.getClassLoader());
        this.userHeadAvatar = in.readString();
    }

    /**
     * Android finds this public static final field named CREATOR when it rebuilds instances from a
     * Parcel, so its name and modifiers cannot change.
     */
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
