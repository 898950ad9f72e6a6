package com.quavivik.account.api.model.resp;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicResponce;
import java.io.Serializable;

/**
 * Whether the user name was changed.
 */
public class ModifyAccountResponse extends BasicResponce<ModifyAccountResponse.Data> {

    public static class Data implements Serializable {

        @SerializedName("username_update_status")
        private boolean usernameUpdateStatus;

        public boolean isUsernameUpdateStatus() {
            return usernameUpdateStatus;
        }

    }
}
