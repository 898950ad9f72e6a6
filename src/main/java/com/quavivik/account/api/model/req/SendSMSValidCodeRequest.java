package com.quavivik.account.api.model.req;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.model.base.BasicBuilder;
import com.quavivik.account.api.model.base.BasicRequest;

/**
 * Sends an SMS code of a send type (1004 binds a mobile) to a mobile; message type 1 is a text message, 2 a voice call.
 */
public class SendSMSValidCodeRequest implements BasicRequest {

    @SerializedName("send_type")
    private final int sendType;

    @SerializedName("mobile")
    private final String mobile;

    @SerializedName("msg_type")
    private final int msgType;

    private SendSMSValidCodeRequest(Builder builder) {
        sendType = builder.sendType;
        mobile = builder.mobile;
        msgType = builder.msgType;
    }

    public int getSendType() {
        return sendType;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMsgType() {
        return msgType;
    }

    public static class Builder implements BasicBuilder<SendSMSValidCodeRequest> {
        private int sendType;
        private String mobile;
        private int msgType = 1;

        public Builder(int sendType) {
            this.sendType = sendType;
        }

        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder setMsgType(int msgType) {
            this.msgType = msgType;
            return this;
        }

        @Override
        public SendSMSValidCodeRequest build() {
            return new SendSMSValidCodeRequest(this);
        }
    }
}
