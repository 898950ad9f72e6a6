package com.quavivik.account.api;

import com.google.gson.annotations.SerializedName;
import com.quavivik.interfaces.http.hj.AbsRequestData;

/**
 * The answer of the account API (AccountAPI): {"status": 0, "message": "..."}; status 0 is success
 * and 50000 an invalid access token.
 */
public class BaseAccountModel extends AbsRequestData {

    @SerializedName("status")
    private int code = -1;

    @SerializedName("message")
    private String message;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccessCode(int code) {
        return code == 0;
    }
}
