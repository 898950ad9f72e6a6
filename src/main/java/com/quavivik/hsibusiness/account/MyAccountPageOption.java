/*
 * Immutable set of visibility flags and extra parameters for the account page, built only through
 * its nested Builder. The constructor copies each flag from the builder and keeps the builder's
 * HashMap reference itself, so later changes to that map show through getExtra. Any flag never set
 * on the builder reads as false, and an unset extra reads as null.
 */
package com.quavivik.hsibusiness.account;

import java.util.HashMap;

public class MyAccountPageOption {

    /**
     * 个人中心页面默认支持的功能
     */
    private final boolean isAvatarVisible;
    /**
     * Each remaining flag follows the same pattern as isAvatarVisible: a final field set once from
     * the builder, with a matching getter.
     */
    private final boolean isUserNameVisible;
    private final boolean isSecureSettingVisible;
    private final boolean isPayPasswordVisible;
    private final boolean isLogoutVisible;
    private final boolean isRealNameVisible;

    /**
     * 非基础参数设置
     */
    private final HashMap<String, String> extra;

    /**
     * Assigns each field from its same-named builder field; the order of assignment has no effect.
     */
    private MyAccountPageOption(Builder builder) {
        isAvatarVisible = builder.isAvatarVisible;
        isUserNameVisible = builder.isUserNameVisible;
        isSecureSettingVisible = builder.isSecureSettingVisible;
        isLogoutVisible = builder.isLogoutVisible;
        isPayPasswordVisible = builder.isPayPasswordVisible;
        isRealNameVisible = builder.isRealNameVisible;
        extra = builder.extra;
    }

    public boolean isAvatarVisible() {
        return isAvatarVisible;
    }

    public boolean isUserNameVisible() {
        return isUserNameVisible;
    }

    public boolean isSecureSettingVisible() {
        return isSecureSettingVisible;
    }

    public boolean isLogoutVisible() {
        return isLogoutVisible;
    }

    public boolean isPayPasswordVisible() {
        return isPayPasswordVisible;
    }

    public boolean isRealNameVisible() {
        return isRealNameVisible;
    }

    public HashMap<String, String> getExtra() {
        return extra;
    }

    /**
     * Setters return the builder for chaining and overwrite any earlier value for the same field.
     */
    public static final class Builder {
        private boolean isAvatarVisible;
        private boolean isUserNameVisible;
        private boolean isSecureSettingVisible;
        private boolean isPayPasswordVisible;
        private boolean isLogoutVisible;
        private boolean isRealNameVisible;
        private HashMap<String, String> extra;

        public MyAccountPageOption.Builder isAvatarVisible(boolean isAvatarVisible) {
            this.isAvatarVisible = isAvatarVisible;
            return this;
        }

        public MyAccountPageOption.Builder isUserNameVisible(boolean isUserNameVisible) {
            this.isUserNameVisible = isUserNameVisible;
            return this;
        }

        public MyAccountPageOption.Builder isSecureSettingVisible(boolean isSecureSettingVisible) {
            this.isSecureSettingVisible = isSecureSettingVisible;
            return this;
        }

        public MyAccountPageOption.Builder isLogoutVisible(boolean isLogoutVisible) {
            this.isLogoutVisible = isLogoutVisible;
            return this;
        }

        public MyAccountPageOption.Builder isPayPasswordVisible(boolean isPayPasswordVisible) {
            this.isPayPasswordVisible = isPayPasswordVisible;
            return this;
        }

        public MyAccountPageOption.Builder isRealNameVisible(boolean isRealNameVisible) {
            this.isRealNameVisible = isRealNameVisible;
            return this;
        }
        /**
         * Stored by reference, not copied; the built option shares this map.
         */
        public MyAccountPageOption.Builder extra(HashMap<String, String> extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Each call creates a new option, and the builder can keep being changed and built again.
         */
        public MyAccountPageOption build() {
            return new MyAccountPageOption(this);
        }
    }
}
