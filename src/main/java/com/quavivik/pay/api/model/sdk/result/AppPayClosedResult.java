package com.quavivik.pay.api.model.sdk.result;

import com.google.gson.annotations.SerializedName;
import com.quavivik.pay.api.model.sdk.BaseResult;

import java.io.Serializable;

/**
 * Whether in-app payment is closed for the app (postCheckAppClosed).
 */
public class AppPayClosedResult extends BaseResult<AppPayClosedResult.Data> {

    public static class Data implements Serializable {
        @SerializedName("closed")
        private boolean closed;

        public boolean isClosed() {
            return closed;
        }
    }
}
