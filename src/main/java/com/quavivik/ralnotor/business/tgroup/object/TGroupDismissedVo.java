/*
 * Holds group and owner details read from JSON through Gson's @SerializedName keys. It is a
 * mutable holder: getters and setters only, with no checks on any value.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupDismissedVo {

    /**
     * Gson maps the key "idname" to this int field; the getter and setter call it IdName. If the
     * key is absent, the value stays 0.
     */
    @SerializedName("idname")
    private int mIdName;

    @SerializedName("name")
    private String mName;

    /**
     * The three owner fields come from the separate keys "owner_id", "owner_account" and
     * "owner_nickname". No code here checks that they agree with each other.
     */
    @SerializedName("owner_id")
    private int mOwnerId;

    @SerializedName("owner_account")
    private String mOwnerAccount;

    /**
     * The key spelling "owner_nickname" differs from the Java name mOwnerNickName, so renaming the
     * field is safe but changing the annotation changes the JSON it accepts.
     */
    @SerializedName("owner_nickname")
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
