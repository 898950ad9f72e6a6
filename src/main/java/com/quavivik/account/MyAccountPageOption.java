/*
 * Holds which sections of the my-account screen are shown, as eight visibility flags copied from a
 * builder when it builds. The builder starts with every flag true, then its constructor turns
 * secure-setting and real-name visibility off unless the running app's package name is one of five
 * listed names. Chained setters can override any flag before build is called. The deprecated
 * password accessor and setter read and write the same secure-setting flag as their replacements.
 */
package com.quavivik.account;

import com.quavivik.framework.app.RunTimeManager;

/**
 * 设置我的账户j界面
 */
public class MyAccountPageOption {

    /**
     * All final and set once in the constructor, so a built option keeps its values when the
     * builder is changed afterwards.
     */
    private final boolean mIsAvatarVisible;
    private final boolean mIsUserNameVisible;
    private final boolean mIsSecureSettingVisible;
    private final boolean mIsLogoutVisible;
    private final boolean mIsPayPasswordVisible;
    private final boolean mIsRealNameVisible;
    private final boolean mIsNickNameVisible;
    private final boolean mIsUserDeactivateVisible;

    /**
     * Private, so build is the only way to obtain an instance; each builder field maps to one
     * option field.
     */
    private MyAccountPageOption(MyAccountOptionBuilder builder){
        mIsAvatarVisible = builder.mIsNestedAvatarVisible;
        mIsUserNameVisible = builder.mIsNestedUserNameVisible;
        mIsSecureSettingVisible= builder.mIsNestedSecureSettingVisible;
        mIsLogoutVisible = builder.mIsNestedLogoutVisible;
        mIsPayPasswordVisible = builder.mIsNestedPayPasswordVisible;
        mIsRealNameVisible = builder.mIsNestedRealNameVisible;
        mIsNickNameVisible = builder.mIsNickNameVisible;
        mIsUserDeactivateVisible = builder.mIsUserDeactivateVisible;
    }

    /**
     * 是否显示头像
     * @return
     */
    public boolean isAvatarVisible() {
        return mIsAvatarVisible;
    }

    /**
     * 是否显示用户名
     * @return
     */
    public boolean isUserNameVisible() {
        return mIsUserNameVisible;
    }

    /**
     * 该方法过期。请使用 isSecureSettingVisible替代
     * @return
     */
    @Deprecated
    public boolean isPasswordVisible() {
        // Returns exactly what isSecureSettingVisible returns, because both read the same field.
        return mIsSecureSettingVisible;
    }

    /**
     * 是否显示修改密码模块
     * @return
     */
    public boolean isSecureSettingVisible() {
        return mIsSecureSettingVisible;
    }

    /**
     * 是否显示退出登录模块
     * @return
     */
    public boolean isLogoutVisible() {
        return mIsLogoutVisible;
    }

    /**
     * 是否显示修改支付密码
     * @return
     */
    public boolean isPayPasswordVisible() {
        return mIsPayPasswordVisible;
    }

    /**
     * 是否显示实名认证
     * @return
     */
    public boolean isRealNameVisible() {
        return mIsRealNameVisible;
    }

    /**
     * 是否显示昵称
     * @return
     */
    public boolean isNickNameVisible() {
        return mIsNickNameVisible;
    }

    /**
     * 是否显示注销
     * @return
     */
    public boolean isUserDeactivateVisible() {
        return mIsUserDeactivateVisible;
    }

    /**
     * Builder
     */
    public static class MyAccountOptionBuilder
    {
        /**
         * Every flag defaults to true; the constructor below then overwrites the secure-setting
         * and real-name flags.
         */
        private boolean mIsNestedAvatarVisible = true;
        private boolean mIsNestedUserNameVisible = true;
        private boolean mIsNestedSecureSettingVisible = true;
        private boolean mIsNestedLogoutVisible = true;
        private boolean mIsNestedPayPasswordVisible = true;
        private boolean mIsNestedRealNameVisible = true;
        private boolean mIsNickNameVisible = true;
        private boolean mIsUserDeactivateVisible = true;

        /**
         * Reads the package name from RunTimeManager's application context, so that context must
         * be available before a builder is created.
         */
        public MyAccountOptionBuilder(){
            //TODO 这里要注意，需要指定包名才能显示
            String packageName = RunTimeManager.instance().getApplicationContext().getPackageName();
            // Matching uses exact string equality. An app outside the list starts with secure
            // setting and real name hidden and the other six sections shown.
            if(packageName.equals("com.quavivik.ralnotor")
                    || packageName.equals("com.quavivik.hjclass")
                    || packageName.equals("com.hjwordgames")
                    || packageName.equals("com.quavivik.dict")
                    || packageName.equals("com.quavivik.normandy")){
                mIsNestedSecureSettingVisible = true;
                mIsNestedRealNameVisible = true;
            }else{
                mIsNestedSecureSettingVisible = false;
                mIsNestedRealNameVisible = false;
            }
        }

        /**
         * Each setter returns the builder for chaining, and the last call for a flag wins.
         */
        public MyAccountPageOption.MyAccountOptionBuilder setAvatarVisible(boolean visible){
            mIsNestedAvatarVisible = visible;
            return this;
        }

        public MyAccountPageOption.MyAccountOptionBuilder setUsernameVisible(boolean visible){
            mIsNestedUserNameVisible = visible;
            return this;
        }

        /**
         * 该方法过期。请使用 setSecureSettingVisible 替代
         * @param visible
         * @return
         */
        @Deprecated
        public MyAccountPageOption.MyAccountOptionBuilder setPasswordVisible(boolean visible){
            // Writes the same flag as setSecureSettingVisible, so setSecureSettingVisible(true)
            // followed by setPasswordVisible(false) leaves the section hidden.
            mIsNestedSecureSettingVisible = visible;
            return this;
        }

        public MyAccountPageOption.MyAccountOptionBuilder setSecureSettingVisible(boolean visible){
            mIsNestedSecureSettingVisible = visible;
            return this;
        }

        public MyAccountPageOption.MyAccountOptionBuilder setLogoutVisible(boolean visible){
            mIsNestedLogoutVisible = visible;
            return this;
        }

        public MyAccountPageOption.MyAccountOptionBuilder setPayPasswordVisible(boolean visible){
            mIsNestedPayPasswordVisible = visible;
            return this;
        }

        public MyAccountPageOption.MyAccountOptionBuilder setRealNameVisible(boolean visible){
            mIsNestedRealNameVisible = visible;
            return this;
        }

        public MyAccountPageOption.MyAccountOptionBuilder setNickNameVisible(boolean visible){
            mIsNickNameVisible = visible;
            return this;
        }

        public MyAccountPageOption.MyAccountOptionBuilder setUserDeactivateVisible(boolean visible){
            mIsUserDeactivateVisible = visible;
            return this;
        }

        /**
         * Can be called more than once; each call returns a new option holding the builder's
         * values at that moment.
         */
        public MyAccountPageOption build()
        {
            return new MyAccountPageOption(this);
        }

    }
}
