/*
 * Holds the four texts of a phone-binding dialog, filled through the nested Builder: callers chain
 * setters on a Builder and call build(), which passes the builder to the constructor. The
 * constructor copies each value into a final field. Any value that is never set stays null, and
 * the getters return it as stored.
 */
package com.quavivik.hsibusiness.account.phone;

public class BindPhoneDialogOption {
    private final String title;
    private final String desc;
    private final String strGetSms;
    private final String completeButtonText;

    /**
     * The constructor is public, so it can also be called with a Builder directly. Values are
     * copied here, so changing that builder afterwards does not affect an object already built.
     */
    public BindPhoneDialogOption(Builder builder) {
        this.title = builder.title;
        this.desc = builder.desc;
        this.strGetSms = builder.strGetSms;
        this.completeButtonText = builder.completeButtonText;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getStrGetSms() {
        return strGetSms;
    }

    public String getCompleteButtonText() {
        return completeButtonText;
    }

    public static final class Builder {
        private String title;
        private String desc;
        private String strGetSms;
        private String completeButtonText;

        public Builder() {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setStrGetSms(String strGetSms) {
            this.strGetSms = strGetSms;
            return this;
        }

        public Builder setCompleteButtonText(String completeButtonText) {
            this.completeButtonText = completeButtonText;
            return this;
        }

        public BindPhoneDialogOption build() {
            return new BindPhoneDialogOption(this);
        }
    }
}
