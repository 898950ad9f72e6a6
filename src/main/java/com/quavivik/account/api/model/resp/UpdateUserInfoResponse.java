package com.quavivik.account.api.model.resp;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicResponce;
import java.io.Serializable;

/**
 * How the basic information was changed: the nickname's status.
 */
public class UpdateUserInfoResponse extends BasicResponce<UpdateUserInfoResponse.Data> {

    public static class Data implements Serializable {

        @SerializedName("nick_name_status")
        private Status nickNameStatus;

        public Status getNickNameStatus() {
            return nickNameStatus;
        }
    }

    /**
     * Whether one field was changed, and why not.
     */
    public static class Status implements Serializable {

        @SerializedName("success")
        private boolean success;

        @SerializedName("message")
        private String message;

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }
}
