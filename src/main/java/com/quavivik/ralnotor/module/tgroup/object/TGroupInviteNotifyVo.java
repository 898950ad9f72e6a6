/*
 * An invitation to a live room as Gson reads it: the room's idname and name, plus the inviter's
 * id, account and nickname. Each field is mapped from a snake_case JSON key, and the accessors
 * drop the m prefix.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import com.google.gson.annotations.SerializedName;

/**
 * 直播间邀请VO对象
 *
 */

public class TGroupInviteNotifyVo {
    @SerializedName(value = "idname")
    private int mIdName;
    @SerializedName(value = "name")
    private String mName;
    @SerializedName(value = "inviter_id")
    private int mInviterId;
    @SerializedName(value = "inviter_account")
    private String mInviterAccount;
    /**
     * The key is inviter_nick, while the dismissal notice uses owner_nickname for the same kind of
     * value.
     */
    @SerializedName(value = "inviter_nick")
    private String mInviterNick;

    public int getIdName() {
        return mIdName;
    }

    public void setIdName(int mIdName) {
        this.mIdName = mIdName;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public int getInviterId() {
        return mInviterId;
    }

    public void setInviterId(int mInviterId) {
        this.mInviterId = mInviterId;
    }

    public String getInviterAccount() {
        return mInviterAccount;
    }

    public void setInviterAccount(String mInviterAccount) {
        this.mInviterAccount = mInviterAccount;
    }

    public String getInviterNick() {
        return mInviterNick;
    }

    public void setInviterNick(String mInviterNick) {
        this.mInviterNick = mInviterNick;
    }
}
