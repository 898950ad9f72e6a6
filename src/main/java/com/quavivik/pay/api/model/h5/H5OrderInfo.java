package com.quavivik.pay.api.model.h5;

import com.quavivik.pay.base.model.OrderInfoAdapter;
import com.quavivik.pay.base.model.OrderInfoBuilder;

import java.util.TreeMap;

/**
 * An order paid on a web page: the page's url, the form it is posted with and where the page goes
 * back to.
 */
public class H5OrderInfo extends OrderInfoAdapter<H5OrderInfo.Builder> {

    private final String url;
    private final TreeMap<String, Object> formData;
    private final String redirectUrl;

    private H5OrderInfo(Builder builder) {
        super(builder);
        url = builder.url;
        formData = builder.formData;
        redirectUrl = builder.redirectUrl;
    }

    public String getUrl() {
        return url;
    }

    public TreeMap<String, Object> getFormData() {
        return formData;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public static class Builder extends OrderInfoBuilder<Builder, H5OrderInfo> {
        private final String url;
        private TreeMap<String, Object> formData;
        private String redirectUrl;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setFormData(TreeMap<String, Object> formData) {
            this.formData = formData;
            return this;
        }

        public Builder setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
            return this;
        }

        @Override
        public H5OrderInfo build() {
            return new H5OrderInfo(own());
        }

        @Override
        protected Builder own() {
            return this;
        }
    }
}
