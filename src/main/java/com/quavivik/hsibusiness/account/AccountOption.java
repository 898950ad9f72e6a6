/*
 * Immutable set of options for the login and register pages, created only through its nested
 * Builder. The constructor stores the builder's values as they are and keeps the same Set and
 * HashMap references, so changes the caller makes to those collections afterward show through the
 * getters. Fields never set on the builder read as false or null. The nested LoginWay, RegisterWay
 * and ThirdParts classes hold the string values meant for the three sets.
 */
package com.quavivik.hsibusiness.account;

import java.util.HashMap;
import java.util.Set;

/**
 * 账号页面自定义配置类
 */
public class AccountOption {
    /**
     * 注册后是否跳过兴趣选择
     */
    private final boolean isRegisterSkipInterest;
    /**
     * 登录/注册页面是否显示关闭按钮
     */
    private final boolean isShowCloseButton;
    /**
     * 登录注册页面是否支持全屏播放时跳转
     */
    private final boolean isSupportFullScreen;
    /**
     * 登录页支持的登录方式
     * LoginWay中所有的登录方式，不支持增加其它类型
     */
    private final Set<String> supportLoginWay;
    /**
     * 注册页支持的注册方式
     * RegisterWay中所有的注册方式，不支持增加其它类型
     */
    private final Set<String> supportRegisterWay;
    /**
     * 第三方登录方式
     * 详情见ThirdParts
     */
    private final Set<String> supportThirdParts;
    /**
     * 从那个页面启动时需要使用到，上报统计数据使用到
     */
    private final String source;
    /**
     * 是否需要保存密码
     */
    private final boolean isSavePassword;
    /**
     * 用于传递非基础参数，该参数会直接传递至登录/注册页面
     */
    private final HashMap<String, String> extra;

    /**
     * Private, so build is the only way to obtain an instance.
     */
    private AccountOption(Builder builder) {
        isRegisterSkipInterest = builder.isRegisterSkipInterest;
        isShowCloseButton = builder.isShowCloseButton;
        isSupportFullScreen = builder.isSupportFullScreen;
        supportLoginWay = builder.supportLoginWay;
        supportRegisterWay = builder.supportRegisterWay;
        supportThirdParts = builder.supportThirdParts;
        source = builder.source;
        isSavePassword = builder.isSavePassword;
        extra = builder.extra;
    }

    public boolean isRegisterSkipInterest() {
        return isRegisterSkipInterest;
    }

    public boolean isShowCloseButton() {
        return isShowCloseButton;
    }

    public boolean isSupportFullScreen() {
        return isSupportFullScreen;
    }

    /**
     * Returns null when the builder never received a login way set, so callers must check before
     * iterating.
     */
    public Set<String> getSupportLoginWay() {
        return supportLoginWay;
    }

    public Set<String> getSupportRegisterWay() {
        return supportRegisterWay;
    }

    public Set<String> getSupportThirdParts() {
        return supportThirdParts;
    }

    public String getSource() {
        return source;
    }

    /**
     * The returned map is the same object the builder was given, not a copy.
     */
    public HashMap<String, String> getExtra() {
        return extra;
    }

    public boolean isSavePassword() {
        return isSavePassword;
    }

    /**
     * Each setter stores its value and returns this, so calls chain and a later call for the same
     * field overwrites the earlier one.
     */
    public static final class Builder {
        private boolean isRegisterSkipInterest;
        private boolean isShowCloseButton;
        private boolean isSupportFullScreen;
        private Set<String> supportLoginWay;
        private Set<String> supportRegisterWay;
        private Set<String> supportThirdParts;
        private String source;
        private boolean isSavePassword;
        private HashMap<String, String> extra;

        public Builder isRegisterSkipInterest(boolean isRegisterSkipInterest) {
            this.isRegisterSkipInterest = isRegisterSkipInterest;
            return this;
        }

        public Builder isShowCloseButton(boolean isShowCloseButton) {
            this.isShowCloseButton = isShowCloseButton;
            return this;
        }

        public Builder isSupportFullScreen(boolean isSupportFullScreen) {
            this.isSupportFullScreen = isSupportFullScreen;
            return this;
        }

        public Builder supportLoginWay(Set<String> supportLoginWay) {
            this.supportLoginWay = supportLoginWay;
            return this;
        }

        public Builder supportRegisterWay(Set<String> supportRegisterWay) {
            this.supportRegisterWay = supportRegisterWay;
            return this;
        }

        public Builder supportThirdParts(Set<String> supportThirdParts) {
            this.supportThirdParts = supportThirdParts;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder isSavePassword(boolean isSavePassword) {
            this.isSavePassword = isSavePassword;
            return this;
        }

        /**
         * Stored by reference; a null map stays null in the built option.
         */
        public Builder extra(HashMap<String, String> extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Each call makes a new option from the builder's current values; the builder stays
         * usable, and options built from it share its collection references.
         */
        public AccountOption build() {
            return new AccountOption(this);
        }
    }

    /**
     * PHONE and MAIL use the same strings as RegisterWay, so one value can appear in both the
     * login and register sets.
     */
    public static class LoginWay {
        /**
         * 手机号
         */
        public static final String PHONE = "phone";
        /**
         * 邮箱
         */
        public static final String MAIL = "mail";
        /**
         * 用户名
         */
        public static final String USERNAME = "username";
        /**
         * 免密登录
         */
        public static final String TRIAL = "trial";
    }

    /**
     * Register ways offer only phone and mail, with no username or trial entry.
     */
    public static class RegisterWay {
        /**
         * 手机号
         */
        public static final String PHONE = "phone";
        /**
         * 邮箱
         */
        public static final String MAIL = "mail";
    }

    /**
     * Values for the third-party login set.
     */
    public static class ThirdParts {
        /**
         * 微信
         */
        public static final String WECHAT = "wechat";
        /**
         * 微博
         */
        public static final String WEIBO = "weibo";
        /**
         * QQ
         */
        public static final String QQ = "qq";
    }
}
