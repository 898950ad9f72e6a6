/*
 * Immutable set of theme colors, action bar height and image resource IDs, created through the
 * nested ThemeOptionBuilder. Any value not set on the builder stays 0, and the fragment takes a
 * spinner resource ID of 0 to mean no custom icon.
 */
package com.quavivik.imageselector;

public class ThemeOption {
    private int mThemeColor;            // 主题色
    private int mActionBarColor;        // actionbar 色
    private int mTitleColor;            // 标题颜色
    private int mCheckImageResourceID;  // 选中图标
    private int mActionBarHeight;       // actionbar高度

    private int mSpinnerOfAlbumImageResourceID; // 下拉图标
    private int mBackImageResourceID;   // 返回图标
    /**
     * Takes the action bar height before the check image ID, unlike the field order; build passes
     * its values in this same order, so keep the two in step when adding a parameter.
     */
    private ThemeOption(int themeColor, int actionBarColor, int titleColor, int actionBarHeight, int checkImageResourceID, int spinnerOfAlbumImageResourceID, int backImageResourceID) {
        mThemeColor = themeColor;
        mActionBarColor = actionBarColor;
        mTitleColor = titleColor;
        mCheckImageResourceID = checkImageResourceID;
        mActionBarHeight = actionBarHeight;
        mSpinnerOfAlbumImageResourceID = spinnerOfAlbumImageResourceID;
        mBackImageResourceID = backImageResourceID;
    }
    public int getThemeColor() {
        return mThemeColor;
    }
    public int getActionBarColor() {
        return mActionBarColor;
    }
    public int getTitleColor() {
        return mTitleColor;
    }
    public int getCheckImageResourceID() {
        return mCheckImageResourceID;
    }
    public int getActionBarHeight() {
        return mActionBarHeight;
    }
    public int getSpinnerOfAlbumImageResourceID() {
        return mSpinnerOfAlbumImageResourceID;
    }
    public int getBackImageResourceID() {
        return mBackImageResourceID;
    }

    /**
     * Each setter returns the builder so calls can be chained; each build call makes a new
     * ThemeOption from the values set so far.
     */
    public static class ThemeOptionBuilder{
        private int mNestedThemeColor;        // 主题色
        private int mNestedActionBarColor;    // actionbar色
        private int mNestedTitleColor;        // 标题颜色
        private int mNestedCheckImageResourceID;  // 选中图标
        private int mNestedActionBarHeight;
        private int mNestedSpinnerOfAlbumImageResourceID;
        private int mNestedBackImageResourceID;

        public ThemeOptionBuilder setThemeColor(int themeColor) {
            this.mNestedThemeColor = themeColor;
            return this;
        }
        public ThemeOptionBuilder setActionBarColor(int actionBarColor) {
            this.mNestedActionBarColor = actionBarColor;
            return this;
        }
        public ThemeOptionBuilder setTitleColor(int titleColor) {
            this.mNestedTitleColor = titleColor;
            return this;
        }
        public ThemeOptionBuilder setCheckImageResourceID(int checkImageResourceID) {
            this.mNestedCheckImageResourceID = checkImageResourceID;
            return this;
        }
        public ThemeOptionBuilder setActionBarHeight(int actionBarHeight) {
            this.mNestedActionBarHeight = actionBarHeight;
            return this;
        }
        public ThemeOptionBuilder setSpinnerOfAlbumImageResourceID(int spinnerOfAlbumImageResourceID) {
            this.mNestedSpinnerOfAlbumImageResourceID = spinnerOfAlbumImageResourceID;
            return this;
        }
        public ThemeOptionBuilder setBackImageResourceID(int backImageResourceID) {
            this.mNestedBackImageResourceID = backImageResourceID;
            return this;
        }
        /**
         * Arguments follow the constructor's order, with the height ahead of the check image ID;
         * swapping them would silently exchange two ints.
         */
        public ThemeOption build() {
            return new ThemeOption(mNestedThemeColor, mNestedActionBarColor, mNestedTitleColor,
                    mNestedActionBarHeight, mNestedCheckImageResourceID, mNestedSpinnerOfAlbumImageResourceID, mNestedBackImageResourceID);
        }
    }
}
