package com.quavivik.account;

import java.util.HashMap;

/**
 * How the login and register pages look and behave: which sign-in ways they offer, whether a
 * guest may try the app, the source that the statistics name, the account's user and business
 * domains (sent with every account request), the bar colours. Built with AccountOptionBuilder, which
 * can start from another option.
 */
public class AccountOption {

    private final boolean trial;
    private final boolean mailRegisterDisabled;
    private final boolean registerSkipInterest;
    private final boolean savePassword;
    private final boolean showCloseButton;
    private final boolean supportFullScreen;
    private final boolean weChatVisible;
    private final boolean weiboVisible;
    private final boolean qqVisible;
    private final boolean huaWeiVisible;
    private final boolean onekeyVisible;
    private final boolean showSavePwd;
    private final boolean x5Enable;
    private final boolean disableLoginBackButton;
    private final boolean mobileRegisterGiveGifts;
    private final boolean internationalization;
    private final boolean statusBarDarkMode;
    private final boolean navigationBarDarkMode;
    private final int statusBarColor;
    private final int navigationBarColor;
    private final String source;
    private final String userDomain;
    private final String businessDomain;
    private final String contentAppName;
    private final String contentAppLogoNameFromAsset;
    private final HashMap<String, String> extraData;

    private AccountOption(AccountOptionBuilder builder) {
        trial = builder.trial;
        mailRegisterDisabled = builder.mailRegisterDisabled;
        registerSkipInterest = builder.registerSkipInterest;
        savePassword = builder.savePassword;
        showCloseButton = builder.showCloseButton;
        supportFullScreen = builder.supportFullScreen;
        weChatVisible = builder.weChatVisible;
        weiboVisible = builder.weiboVisible;
        qqVisible = builder.qqVisible;
        huaWeiVisible = builder.huaWeiVisible;
        onekeyVisible = builder.onekeyVisible;
        showSavePwd = builder.showSavePwd;
        x5Enable = builder.x5Enable;
        disableLoginBackButton = builder.disableLoginBackButton;
        mobileRegisterGiveGifts = builder.mobileRegisterGiveGifts;
        internationalization = builder.internationalization;
        statusBarDarkMode = builder.statusBarDarkMode;
        navigationBarDarkMode = builder.navigationBarDarkMode;
        statusBarColor = builder.statusBarColor;
        navigationBarColor = builder.navigationBarColor;
        source = builder.source;
        userDomain = builder.userDomain;
        businessDomain = builder.businessDomain;
        contentAppName = builder.contentAppName;
        contentAppLogoNameFromAsset = builder.contentAppLogoNameFromAsset;
        extraData = builder.extraData;
    }

    public boolean isTrial() {
        return trial;
    }

    public boolean isMailRegisterDisabled() {
        return mailRegisterDisabled;
    }

    public boolean isRegisterSkipInterest() {
        return registerSkipInterest;
    }

    public boolean isSavePassword() {
        return savePassword;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public boolean isSupportFullScreen() {
        return supportFullScreen;
    }

    public boolean isWeChatVisible() {
        return weChatVisible;
    }

    public boolean isWeiboVisible() {
        return weiboVisible;
    }

    public boolean isQQVisible() {
        return qqVisible;
    }

    public boolean isHuaWeiVisible() {
        return huaWeiVisible;
    }

    public boolean isOnekeyVisible() {
        return onekeyVisible;
    }

    public boolean isShowSavePwd() {
        return showSavePwd;
    }

    public boolean isX5Enable() {
        return x5Enable;
    }

    public boolean isDisableLoginBackButton() {
        return disableLoginBackButton;
    }

    public boolean isMobileRegisterGiveGifts() {
        return mobileRegisterGiveGifts;
    }

    public boolean isInternationalization() {
        return internationalization;
    }

    public boolean isSetStatusBarDarkMode() {
        return statusBarDarkMode;
    }

    public boolean isSetNavigationBarDarkMode() {
        return navigationBarDarkMode;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getNavigationBarColor() {
        return navigationBarColor;
    }

    public String getSource() {
        return source;
    }

    public String getUserDomain() {
        return userDomain;
    }

    public String getBusinessDomain() {
        return businessDomain;
    }

    public String getContentAppName() {
        return contentAppName;
    }

    public String getContentAppLogoNameFromAsset() {
        return contentAppLogoNameFromAsset;
    }

    public HashMap<String, String> getExtraData() {
        return extraData;
    }

    public static class AccountOptionBuilder {

        private boolean trial = false;
        private boolean mailRegisterDisabled = false;
        private boolean registerSkipInterest = false;
        private boolean savePassword = false;
        private boolean showCloseButton = false;
        private boolean supportFullScreen = false;
        private boolean weChatVisible = true;
        private boolean weiboVisible = true;
        private boolean qqVisible = true;
        private boolean huaWeiVisible = false;
        private boolean onekeyVisible = true;
        private boolean showSavePwd = false;
        private boolean x5Enable = false;
        private boolean disableLoginBackButton = false;
        private boolean mobileRegisterGiveGifts = false;
        private boolean internationalization = false;
        private boolean statusBarDarkMode = true;
        private boolean navigationBarDarkMode = true;
        private int statusBarColor = 0xFFF6F6F6;
        private int navigationBarColor = 0;
        private String source = "";
        private String userDomain = "hj";
        private String businessDomain = "";
        private String contentAppName = "";
        private String contentAppLogoNameFromAsset = "";
        private HashMap<String, String> extraData = new HashMap<>();

        public AccountOptionBuilder() {
        }

        /**
         * Starts from every value of another option.
         */
        public AccountOptionBuilder(AccountOption option) {
            trial = option.trial;
            mailRegisterDisabled = option.mailRegisterDisabled;
            registerSkipInterest = option.registerSkipInterest;
            savePassword = option.savePassword;
            showCloseButton = option.showCloseButton;
            supportFullScreen = option.supportFullScreen;
            weChatVisible = option.weChatVisible;
            weiboVisible = option.weiboVisible;
            qqVisible = option.qqVisible;
            huaWeiVisible = option.huaWeiVisible;
            onekeyVisible = option.onekeyVisible;
            showSavePwd = option.showSavePwd;
            x5Enable = option.x5Enable;
            disableLoginBackButton = option.disableLoginBackButton;
            mobileRegisterGiveGifts = option.mobileRegisterGiveGifts;
            internationalization = option.internationalization;
            statusBarDarkMode = option.statusBarDarkMode;
            navigationBarDarkMode = option.navigationBarDarkMode;
            statusBarColor = option.statusBarColor;
            navigationBarColor = option.navigationBarColor;
            source = option.source;
            userDomain = option.userDomain;
            businessDomain = option.businessDomain;
            contentAppName = option.contentAppName;
            contentAppLogoNameFromAsset = option.contentAppLogoNameFromAsset;
            extraData = option.extraData;
        }

        public AccountOptionBuilder setTrial(boolean trial) {
            this.trial = trial;
            return this;
        }

        public AccountOptionBuilder setMailRegisterDisabled(boolean mailRegisterDisabled) {
            this.mailRegisterDisabled = mailRegisterDisabled;
            return this;
        }

        public AccountOptionBuilder setRegisterSkipInterest(boolean registerSkipInterest) {
            this.registerSkipInterest = registerSkipInterest;
            return this;
        }

        public AccountOptionBuilder setSavePassword(boolean savePassword) {
            this.savePassword = savePassword;
            return this;
        }

        public AccountOptionBuilder setShowCloseButton(boolean showCloseButton) {
            this.showCloseButton = showCloseButton;
            return this;
        }

        public AccountOptionBuilder setIsSupportFullScreen(boolean supportFullScreen) {
            this.supportFullScreen = supportFullScreen;
            return this;
        }

        public AccountOptionBuilder setWeChatVisibility(boolean weChatVisible) {
            this.weChatVisible = weChatVisible;
            return this;
        }

        public AccountOptionBuilder setWeiboVisibility(boolean weiboVisible) {
            this.weiboVisible = weiboVisible;
            return this;
        }

        public AccountOptionBuilder setQQVisibility(boolean qqVisible) {
            this.qqVisible = qqVisible;
            return this;
        }

        public AccountOptionBuilder setShowSavePwd(boolean showSavePwd) {
            this.showSavePwd = showSavePwd;
            return this;
        }

        public AccountOptionBuilder setX5Enable(boolean x5Enable) {
            this.x5Enable = x5Enable;
            return this;
        }

        public AccountOptionBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public AccountOptionBuilder setUserDomain(String userDomain) {
            this.userDomain = userDomain;
            return this;
        }

        public AccountOptionBuilder setBusinessDomain(String businessDomain) {
            this.businessDomain = businessDomain;
            return this;
        }

        public AccountOption build() {
            return new AccountOption(this);
        }
    }
}
