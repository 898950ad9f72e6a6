/*
 * Collects the colors, drawables and action bar height for the picker screens into a read-only set
 * of int values, created only through the nested ThemeOptionBuilder. Callers start either from an
 * empty builder or from getDefaultThemeOptionBuilder, which fills every value. They then override
 * single values with chained setters and call build(), which passes all of them to the private
 * constructor. In the default builder, values whose names end in ResourceID get unresolved
 * resource identifiers, and the other color values get resolved color ints. The built object only
 * returns what it was given.
 */
package com.lzy.imagepicker;

import android.content.Context;
import android.graphics.Color;

public class ThemeOption
{
    /**
     * This field and the other color fields without the ResourceID suffix receive resolved color
     * ints from getDefaultThemeOptionBuilder. The ResourceID fields, including text color ones
     * such as mBtnTextColorResourceID, receive resource identifiers.
     */
    private int mThemeColor;
    private int mActionBarColor;
    private int mTitleColor;
    private int mSpinnerOfAlbumImageResourceID;
    private int mCheckImageResourceID;
    /**
     * Kept as the raw number given to the builder; the default builder passes 44, and no unit
     * conversion happens in this class.
     */
    private int mActionBarHeight;
    private int mBackImageResourceID;
    private int mBtnTextColorResourceID;
    private int mBtnBgResourceID;
    private int mBtnBgInPreviewResourceID;
    private int mCheckOriginImageResourceID;
    private int mSelectAlbumIconResourceID;
    private int mPrevTitleColor;
    private int mPrevBackImageResourceID;
    private int mPrevBtnTextColorResourceID;
    private int mBottomActionTextColorResourceID;
    private int mChooseAlbumTextColor;

    /**
     * The parameter order differs from the field declaration order: action bar height is fourth
     * and the check image fifth. Because all seventeen are ints, a swapped pair in build() still
     * compiles and silently exchanges colors and resource IDs.
     */
    private ThemeOption(int themeColor, int actionBarColor, int titleColor, int actionBarHeight, int checkImageResourceID, int spinnerOfAlbumImageResourceID, int mBackImageResourceID, int mBtnTextColorResourceID, int mBtnBgResourceID, int mBtnBgInPreviewResourceID, int mCheckOriginImageResourceID, int mSelectAlbumIconResourceID, int mPrevTitleColor, int mPrevBackImageResourceID, int mPrevBtnTextColorResourceID, int mBottomActionTextColorResourceID, int mChooseAlbumTextColor)
    {
        mThemeColor = themeColor;
        mActionBarColor = actionBarColor;
        mTitleColor = titleColor;
        mCheckImageResourceID = checkImageResourceID;
        mActionBarHeight = actionBarHeight;
        mSpinnerOfAlbumImageResourceID = spinnerOfAlbumImageResourceID;
        this.mBackImageResourceID = mBackImageResourceID;
        this.mBtnTextColorResourceID = mBtnTextColorResourceID;
        this.mBtnBgResourceID = mBtnBgResourceID;
        this.mBtnBgInPreviewResourceID = mBtnBgInPreviewResourceID;
        this.mCheckOriginImageResourceID = mCheckOriginImageResourceID;
        this.mSelectAlbumIconResourceID = mSelectAlbumIconResourceID;
        this.mPrevTitleColor = mPrevTitleColor;
        this.mPrevBackImageResourceID = mPrevBackImageResourceID;
        this.mPrevBtnTextColorResourceID = mPrevBtnTextColorResourceID;
        this.mBottomActionTextColorResourceID = mBottomActionTextColorResourceID;
        this.mChooseAlbumTextColor = mChooseAlbumTextColor;
    }

    public int getThemeColor()
    {
        return mThemeColor;
    }

    public int getActionBarColor()
    {
        return mActionBarColor;
    }

    public int getTitleColor()
    {
        return mTitleColor;
    }

    public int getCheckImageResourceID()
    {
        return mCheckImageResourceID;
    }

    public int getActionBarHeight()
    {
        return mActionBarHeight;
    }

    public int getSpinnerOfAlbumImageResourceID()
    {
        return mSpinnerOfAlbumImageResourceID;
    }

    public int getBackImageResourceID()
    {
        return mBackImageResourceID;
    }

    public int getBtnTextColorResourceID()
    {
        return mBtnTextColorResourceID;
    }

    public int getBtnBgResourceID()
    {
        return mBtnBgResourceID;
    }

    public int getBtnBgInPreviewResourceID()
    {
        return mBtnBgInPreviewResourceID;
    }

    public int getCheckOriginImageResourceID()
    {
        return mCheckOriginImageResourceID;
    }

    public int getSelectAlbumIconResourceID()
    {
        return mSelectAlbumIconResourceID;
    }

    public int getPrevTitleColor()
    {
        return mPrevTitleColor;
    }

    public int getPrevBackImageResourceID()
    {
        return mPrevBackImageResourceID;
    }

    public int getPrevBtnTextColorResourceID()
    {
        return mPrevBtnTextColorResourceID;
    }

    public int getBottomActionTextColorResourceID()
    {
        return mBottomActionTextColorResourceID;
    }

    public int getChooseAlbumTextColor()
    {
        return mChooseAlbumTextColor;
    }

/**
 * Unlike ImagePickerOption.Builder, it declares no field defaults, so any value not set before
 * build() stays 0. Start from getDefaultThemeOptionBuilder to get a full set and override only
 * what differs.
 */
public static class ThemeOptionBuilder
{
    private int mNestedThemeColor;
    private int mNestedActionBarColor;
    private int mNestedTitleColor;
    private int mNestedSpinnerOfAlbumImageResourceID;
    private int mNestedCheckImageResourceID;
    private int mNestedActionBarHeight;
    private int mNestedBackImageResourceID;
    private int mNestedBtnTextColorResourceID;
    private int mNestedBtnBgResourceID;
    private int mNestedBtnBgInPreviewResourceID;
    private int mNestedCheckOriginImageResourceID;
    private int mNestedSelectAlbumIconResourceID;
    private int mNestedPrevTitleColor;
    private int mNestedPrevBackImageResourceID;
    private int mNestedPrevBtnTextColorResourceID;
    private int mNestedBottomActionTextColorResourceID;
    private int mNestedChooseAlbumTextColor;

    /**
     * Each setter overwrites one value and returns this same builder. Calls can be chained in any
     * order, and a later call for the same value replaces an earlier one.
     */
    public ThemeOptionBuilder setThemeColor(int themeColor)
    {
        mNestedThemeColor = themeColor;
        return this;
    }

    public ThemeOptionBuilder setActionBarColor(int actionBarColor)
    {
        mNestedActionBarColor = actionBarColor;
        return this;
    }

    public ThemeOptionBuilder setTitleColor(int titleColor)
    {
        mNestedTitleColor = titleColor;
        return this;
    }

    public ThemeOptionBuilder setCheckImageResourceID(int checkImageResourceID)
    {
        mNestedCheckImageResourceID = checkImageResourceID;
        return this;
    }

    public ThemeOptionBuilder setActionBarHeight(int actionBarHeight)
    {
        mNestedActionBarHeight = actionBarHeight;
        return this;
    }

    public ThemeOptionBuilder setSpinnerOfAlbumImageResourceID(int spinnerOfAlbumImageResourceID)
    {
        mNestedSpinnerOfAlbumImageResourceID = spinnerOfAlbumImageResourceID;
        return this;
    }

    public ThemeOptionBuilder setBackImageResourceID(int backImageResourceID)
    {
        mNestedBackImageResourceID = backImageResourceID;
        return this;
    }

    /**
     * Expects a resource identifier such as R.color.white, not a resolved color; the default
     * builder passes the identifier without calling getColor.
     */
    public ThemeOptionBuilder setBtnTextColorResourceID(int btnTextColorResourceID)
    {
        mNestedBtnTextColorResourceID = btnTextColorResourceID;
        return this;
    }

    public ThemeOptionBuilder setBtnBgResourceID(int btnBgResourceID)
    {
        mNestedBtnBgResourceID = btnBgResourceID;
        return this;
    }

    public ThemeOptionBuilder setBtnBgInPreviewResourceID(int btnBgInPreviewResourceID)
    {
        mNestedBtnBgInPreviewResourceID = btnBgInPreviewResourceID;
        return this;
    }

    public ThemeOptionBuilder setCheckOriginImageResourceID(int checkOriginImageResourceID)
    {
        mNestedCheckOriginImageResourceID = checkOriginImageResourceID;
        return this;
    }

    public ThemeOptionBuilder setSelectAlbumIconResourceID(int selectAlbumIconResourceID)
    {
        mNestedSelectAlbumIconResourceID = selectAlbumIconResourceID;
        return this;
    }

    /**
     * Expects a color int, not a resource ID: the default builder passes Color.WHITE here. The
     * preview button text color setter below takes a resource identifier instead.
     */
    public ThemeOptionBuilder setPrevTitleColor(int prevTitleColor)
    {
        mNestedPrevTitleColor = prevTitleColor;
        return this;
    }

    public ThemeOptionBuilder setPrevBackImageResourceID(int prevBackImageResourceID)
    {
        mNestedPrevBackImageResourceID = prevBackImageResourceID;
        return this;
    }

    public ThemeOptionBuilder setPrevBtnTextColorResourceID(int prevBtnTextColorResourceID)
    {
        mNestedPrevBtnTextColorResourceID = prevBtnTextColorResourceID;
        return this;
    }

    public ThemeOptionBuilder setBottomActionTextColorResourceID(int bottomActionTextColorResourceID)
    {
        mNestedBottomActionTextColorResourceID = bottomActionTextColorResourceID;
        return this;
    }

    /**
     * Takes a resolved color int; the default builder resolves R.color.cc_blue_color1 here.
     * setBottomActionTextColorResourceID receives that same resource as an unresolved identifier.
     */
    public ThemeOptionBuilder setChooseAlbumTextColor(int chooseAlbumTextColor)
    {
        mNestedChooseAlbumTextColor = chooseAlbumTextColor;
        return this;
    }

    /**
     * Each call creates a new ThemeOption from the current values, so the builder can be reused,
     * and later setter calls leave themes already built unchanged.
     */
    public ThemeOption build()
    {
        return new ThemeOption(mNestedThemeColor, mNestedActionBarColor, mNestedTitleColor, mNestedActionBarHeight, mNestedCheckImageResourceID, mNestedSpinnerOfAlbumImageResourceID, mNestedBackImageResourceID, mNestedBtnTextColorResourceID, mNestedBtnBgResourceID, mNestedBtnBgInPreviewResourceID, mNestedCheckOriginImageResourceID, mNestedSelectAlbumIconResourceID, mNestedPrevTitleColor, mNestedPrevBackImageResourceID, mNestedPrevBtnTextColorResourceID, mNestedBottomActionTextColorResourceID, mNestedChooseAlbumTextColor);
    }

    /**
     * Returns a builder rather than a theme, so callers can override single values before build(),
     * and each call creates a fresh builder. The context is used only to resolve four colors
     * through getResources().getColor, so it must be non-null.
     */
    public static ThemeOptionBuilder getDefaultThemeOptionBuilder(Context context)
    {
        // Action bar and theme color come from the same resolved resource, and the height is the
        // raw 44. The ResourceID setters get unresolved identifiers, while the preview title color
        // is taken directly from Color.WHITE.
        return new ThemeOptionBuilder().setActionBarColor(context.getResources().getColor(R.color.cc_app_color)).setThemeColor(context.getResources().getColor(R.color.cc_app_color)).setActionBarHeight(44).setSpinnerOfAlbumImageResourceID(R.drawable.icon_album_select).setTitleColor(context.getResources().getColor(R.color.cc_black_color7)).setCheckImageResourceID(R.drawable.bg_circle_check_selector).setBackImageResourceID(R.drawable.cc_back_black_icon).setBtnTextColorResourceID(R.color.white).setBtnBgResourceID(R.drawable.cc_btn_grey_selector).setBtnBgInPreviewResourceID(R.drawable.bg_btn_send_in_preview).setCheckOriginImageResourceID(R.drawable.circle_check_selector).setSelectAlbumIconResourceID(R.drawable.icon_fold_select).setPrevBackImageResourceID(R.drawable.cc_back_white_icon).setPrevBtnTextColorResourceID(R.color.white).setPrevTitleColor(Color.WHITE).setBottomActionTextColorResourceID(R.color.cc_blue_color1).setChooseAlbumTextColor(context.getResources().getColor(R.color.cc_blue_color1));
    }
    }
}
