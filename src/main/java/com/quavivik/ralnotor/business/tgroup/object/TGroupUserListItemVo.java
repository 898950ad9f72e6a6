package com.quavivik.ralnotor.business.tgroup.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a group list. Members sort by identity: owner, managers, temporary managers,
 * members, then the rest; two items are the same member when their user ids are equal.
 */
public class TGroupUserListItemVo implements Comparable<TGroupUserListItemVo>, Parcelable {

    private int userId;
    private int identity;
    private int activity;
    private int status;
    private String title;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TGroupUserListItemVo() {
    }

    protected TGroupUserListItemVo(Parcel in) {
        userId = in.readInt();
        identity = in.readInt();
        activity = in.readInt();
        status = in.readInt();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeInt(identity);
        dest.writeInt(activity);
        dest.writeInt(status);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TGroupUserListItemVo> CREATOR = new Parcelable.Creator<TGroupUserListItemVo>() {
        @Override
        public TGroupUserListItemVo createFromParcel(Parcel source) {
            return new TGroupUserListItemVo(source);
        }

        @Override
        public TGroupUserListItemVo[] newArray(int size) {
            return new TGroupUserListItemVo[size];
        }
    };

    private static int rank(int identity) {
        switch (identity) {
            case 2:
                return 0;
            case 1:
                return 1;
            case 4:
                return 2;
            case 0:
                return 3;
            default:
                return 4;
        }
    }

    @Override
    public int compareTo(TGroupUserListItemVo other) {
        return Integer.compare(rank(identity), rank(other.identity));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TGroupUserListItemVo && ((TGroupUserListItemVo) o).userId == userId;
    }

    @Override
    public int hashCode() {
        return userId;
    }
}
