package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

import java.io.Serializable;

/**
 * The account's security settings: {"status": 0, "data": {"changed_password": true, ...}}.
 */
public class SecurityResult extends BaseAccountModel {

    @SerializedName("data")
    private SecurityUserInfo securityUserInfo;

    public SecurityUserInfo getSecurityUserInfo() {
        return securityUserInfo;
    }

    public static class SecurityUserInfo implements Serializable {

        @SerializedName("changed_password")
        private boolean changedPassword;

        @SerializedName("set_pay_password")
        private boolean setPayPassword;

        @SerializedName("real_name_auth")
        private boolean realNameAuth;

        public boolean isChangedPassword() {
            return changedPassword;
        }

        public boolean isSetPayPassword() {
            return setPayPassword;
        }

        public boolean isRealNameAuth() {
            return realNameAuth;
        }
    }
}
