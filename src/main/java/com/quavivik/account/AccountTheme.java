package com.quavivik.account;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * The colours and pictures of the account screens, read from the app's account theme
 * (AccountRunTime.loadTheme, the style's account* attributes); the SDK's own values until then.
 */
public final class AccountTheme {

    public static int mainNormalColor = 0xFF333333;
    public static int mainThinColor = 0xFF999999;
    public static int mainHighlightColor = 0xFF2DB84D;
    public static int actionBarTitleColor = 0xFF333333;
    public static int actionBarActionColor = 0xFF2DB84D;
    public static int buttonBgId = R.drawable.account_button_bg;
    public static int warningButtonBgId = R.drawable.account_warning_button_bg;
    public static int actionBarBackDrawableId = R.drawable.account_action_bar_back;
    public static int rightArrowDrawableId = R.drawable.account_right_arrow;

    private AccountTheme() {
    }

    /**
     * Takes each value that the theme gives; the others stay as they are.
     */
    static void load(Context context, int themeResId) {
        TypedArray a = context.obtainStyledAttributes(themeResId, R.styleable.AccountTheme);
        try {
            mainNormalColor = a.getColor(R.styleable.AccountTheme_accountMainNormalColor, mainNormalColor);
            mainThinColor = a.getColor(R.styleable.AccountTheme_accountMainThinColor, mainThinColor);
            mainHighlightColor = a.getColor(R.styleable.AccountTheme_accountMainHighlightColor, mainHighlightColor);
            actionBarTitleColor = a.getColor(R.styleable.AccountTheme_accountActionBarTitleColor, actionBarTitleColor);
            actionBarActionColor = a.getColor(R.styleable.AccountTheme_accountActionBarActionColor, actionBarActionColor);
            buttonBgId = a.getResourceId(R.styleable.AccountTheme_accountButtonBackground, buttonBgId);
            warningButtonBgId = a.getResourceId(R.styleable.AccountTheme_accountWarningButtonBackground, warningButtonBgId);
            actionBarBackDrawableId = a.getResourceId(R.styleable.AccountTheme_accountActionBarBack, actionBarBackDrawableId);
            rightArrowDrawableId = a.getResourceId(R.styleable.AccountTheme_accountRightArrow, rightArrowDrawableId);
        } finally {
            a.recycle();
        }
    }
}
