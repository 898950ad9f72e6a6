package com.quavivik.browser;

/**
 * How the web page's action bar looks: its height (dp) and its background, title and icon
 * colours.
 */
public class ActionBarOptions {

    private final int mHeight;
    private final int mBackgroundColor;
    private final int mTitleColor;
    private final int mIconColor;

    private ActionBarOptions(ActionBarOptionsBuilder builder) {
        mHeight = builder.mHeight;
        mBackgroundColor = builder.mBackgroundColor;
        mTitleColor = builder.mTitleColor;
        mIconColor = builder.mIconColor;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public int getIconColor() {
        return mIconColor;
    }

    public static class ActionBarOptionsBuilder {
        private int mHeight = 48;
        private int mBackgroundColor = 0xFF4CAF50;
        private int mTitleColor = 0xFFFFFFFF;
        private int mIconColor = 0xFFFFFFFF;

        public ActionBarOptionsBuilder setHeight(int height) {
            mHeight = height;
            return this;
        }

        public ActionBarOptionsBuilder setBackgroundColor(int backgroundColor) {
            mBackgroundColor = backgroundColor;
            return this;
        }

        public ActionBarOptionsBuilder setTitleColor(int titleColor) {
            mTitleColor = titleColor;
            return this;
        }

        public ActionBarOptionsBuilder setIconColor(int iconColor) {
            mIconColor = iconColor;
            return this;
        }

        public ActionBarOptions build() {
            return new ActionBarOptions(this);
        }
    }
}
