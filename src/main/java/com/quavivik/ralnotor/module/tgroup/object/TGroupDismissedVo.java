/*
 * Describes a dismissed group as Gson reads it: its idname and name, and the owner's id, account
 * and nickname. Each field takes a snake_case JSON key from @SerializedName, so the m-prefixed
 * Java names never appear in the JSON, and the accessors drop the m.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import com.google.gson.annotations.SerializedName;

/**
 * 群解散时信息VO对象
 */

public class TGroupDismissedVo {

    /**
     * Holds an int even though the JSON key is idname.
     */
    @SerializedName(value = "idname")
    private int mIdName;
    @SerializedName(value = "name")
    private String mName;
    @SerializedName(value = "owner_id")
    private int mOwnerId;
    @SerializedName(value = "owner_account")
    private String mOwnerAccount;
    @SerializedName(value = "owner_nickname")
    private String mOwnerNickName;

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

    public int getOwnerId() {
        return mOwnerId;
    }

    public void setOwnerId(int mOwnerId) {
        this.mOwnerId = mOwnerId;
    }

    public String getOwnerAccount() {
        return mOwnerAccount;
    }

    public void setOwnerAccount(String mOwnerAccount) {
        this.mOwnerAccount = mOwnerAccount;
    }

    public String getOwnerNickName() {
        return mOwnerNickName;
    }

    public void setOwnerNickName(String mOwnerNickName) {
        this.mOwnerNickName = mOwnerNickName;
    }
}
