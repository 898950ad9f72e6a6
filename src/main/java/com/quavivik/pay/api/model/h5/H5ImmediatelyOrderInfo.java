package com.quavivik.pay.api.model.h5;

import com.quavivik.pay.api.model.sdk.result.data.ChannelInfo;
import com.quavivik.pay.base.model.OrderInfoAdapter;
import com.quavivik.pay.base.model.OrderInfoBuilder;

/**
 * An order paid on the pay server's redirect page, which asks the app (JS) for its pay id, token
 * and channel.
 */
public class H5ImmediatelyOrderInfo extends OrderInfoAdapter<H5ImmediatelyOrderInfo.Builder> {

    private final String payId;
    private final String token;
    private final ChannelInfo channelInfo;

    private H5ImmediatelyOrderInfo(Builder builder) {
        super(builder);
        payId = builder.payId;
        token = builder.token;
        channelInfo = builder.channelInfo;
    }

    public static H5ImmediatelyOrderInfo newInstance(String payId, String token, ChannelInfo channelInfo) {
        return new Builder(payId, token, channelInfo).build();
    }

    public String getPayId() {
        return payId;
    }

    public String getToken() {
        return token;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public static class Builder extends OrderInfoBuilder<Builder, H5ImmediatelyOrderInfo> {
        private final String payId;
        private final String token;
        private final ChannelInfo channelInfo;

        public Builder(String payId, String token, ChannelInfo channelInfo) {
            this.payId = payId;
            this.token = token;
            this.channelInfo = channelInfo;
        }

        @Override
        public H5ImmediatelyOrderInfo build() {
            return new H5ImmediatelyOrderInfo(own());
        }

        @Override
        protected Builder own() {
            return this;
        }
    }
}
