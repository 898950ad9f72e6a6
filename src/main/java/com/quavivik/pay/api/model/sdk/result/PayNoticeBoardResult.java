package com.quavivik.pay.api.model.sdk.result;

import com.google.gson.annotations.SerializedName;
import com.quavivik.pay.api.model.sdk.BaseResult;

import java.io.Serializable;

/**
 * The cashier's notice (getCashNoticeboards, getPayRecord).
 */
public class PayNoticeBoardResult extends BaseResult<PayNoticeBoardResult.Data> {

    public static class Data implements Serializable {
        @SerializedName("noticeInfo")
        private String noticeInfo;

        public String getNoticeInfo() {
            return noticeInfo;
        }
    }
}
