/*
 * Holds an invitation's group details and the inviting user's details, read from JSON through
 * Gson's @SerializedName keys. It is a mutable holder with a getter and setter for each field.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupInviteNotifyVo {

    /**
     * Gson maps the key "idname" to this int; the accessors call it IdName. If the key is absent,
     * the value stays 0.
     */
    @SerializedName("idname")
    private int mIdName;

    @SerializedName("name")
    private String mName;

    /**
     * The inviter's id, account and nick come from the keys "inviter_id", "inviter_account" and
     * "inviter_nick".
     */
    @SerializedName("inviter_id")
    private int mInviterId;

    @SerializedName("inviter_account")
    private String mInviterAccount;

    /**
     * Gson accepts only the spelling "inviter_nick" here, not "inviter_nickname".
     */
    @SerializedName("inviter_nick")
    private String mInviterNick;

    /**
     * The getter drops the "m" prefix. Renaming the Java field does not change the JSON key,
     * because the key comes from the annotation.
     */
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
