/*
 * Holds the picker's behavior settings (multi-select, selection limit, cropping, camera entry,
 * crop output and focus sizes, crop style and two texts) as a read-only value. Callers chain the
 * nested Builder's setters, each of which returns the same builder, and then call build(), which
 * copies the builder's current values into a new option through the private constructor. No value
 * is checked at any step.
 */
package com.lzy.imagepicker;

import com.lzy.imagepicker.view.CropImageView;

public class ImagePickerOption
{
    private boolean      mMultiMode;
    private int          mSelectLimit;
    private boolean      mCrop;
    private boolean      mShowCamera;
    private boolean      isSaveRectangle;
    private int          mOutPutX;
    private int          mOutPutY;
    private int          mFocusWidth;
    private int          mFocusHeight;
    private CropImageView.Style mStyle;
    private String title;
    private String actionText;

    /**
     * Private, so build() is the only way to get an instance. The arguments are positional, so
     * build() must pass them in exactly this order, because swapping two ints or two booleans
     * still compiles and silently mixes up the settings.
     */
    private ImagePickerOption(boolean mMultiMode, int mSelectLimit, boolean mCrop, boolean mShowCamera, boolean isSaveRectangle, int mOutPutX, int mOutPutY, int mFocusWidth, int mFocusHeight, CropImageView.Style mStyle, String title, String actionText)
    {
        this.mMultiMode = mMultiMode;
        this.mSelectLimit = mSelectLimit;
        this.mCrop = mCrop;
        this.mShowCamera = mShowCamera;
        this.isSaveRectangle = isSaveRectangle;
        this.mOutPutX = mOutPutX;
        this.mOutPutY = mOutPutY;
        this.mFocusWidth = mFocusWidth;
        this.mFocusHeight = mFocusHeight;
        this.mStyle = mStyle;
        this.title = title;
        this.actionText = actionText;
    }

    public boolean isMultiMode()
    {
        return mMultiMode;
    }

    public int getSelectLimit()
    {
        return mSelectLimit;
    }

    public boolean isCrop()
    {
        return mCrop;
    }

    public boolean isShowCamera()
    {
        return mShowCamera;
    }

    public boolean isSaveRectangle()
    {
        return isSaveRectangle;
    }

    public int getOutPutX()
    {
        return mOutPutX;
    }

    public int getOutPutY()
    {
        return mOutPutY;
    }

    public int getFocusWidth()
    {
        return mFocusWidth;
    }

    public int getFocusHeight()
    {
        return mFocusHeight;
    }

    public CropImageView.Style getStyle()
    {
        return mStyle;
    }

    public String getTitle()
    {
        return title;
    }

    public String getActionText()
    {
        return actionText;
    }

    /**
     * Starts from defaults: multi-select on, limit 9, no crop, no camera, 800 by 800 output, 280
     * by 280 focus area, rectangle style, and null title and action text. A builder on which no
     * setter is called builds an option with exactly these values.
     */
    public static class Builder
    {
        private boolean      multiMode = true;
        private int          selectLimit = 9;
        private boolean      crop = false;
        private boolean      showCamera = false;
        private boolean      isSaveRectangle = false;
        private int          outPutX = 800;
        private int          outPutY = 800;
        private int          focusWidth = 280;
        private int          focusHeight = 280;
        private CropImageView.Style style = CropImageView.Style.RECTANGLE;
        private String       title;
        private String       actionText;

        public Builder setMultiMode(boolean multiMode)
        {
            this.multiMode = multiMode;
            return this;
        }

        /**
         * Stored as given; zero or negative limits are not rejected here.
         */
        public Builder setSelectLimit(int selectLimit)
        {
            this.selectLimit = selectLimit;
            return this;
        }

        public Builder setCrop(boolean crop)
        {
            this.crop = crop;
            return this;
        }

        public Builder setShowCamera(boolean showCamera)
        {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setSaveRectangle(boolean saveRectangle)
        {
            isSaveRectangle = saveRectangle;
            return this;
        }

        /**
         * The output size, like the focus size below, is stored without any range or aspect-ratio
         * check.
         */
        public Builder setOutPutX(int outPutX)
        {
            this.outPutX = outPutX;
            return this;
        }

        public Builder setOutPutY(int outPutY)
        {
            this.outPutY = outPutY;
            return this;
        }

        public Builder setFocusWidth(int focusWidth)
        {
            this.focusWidth = focusWidth;
            return this;
        }

        public Builder setFocusHeight(int focusHeight)
        {
            this.focusHeight = focusHeight;
            return this;
        }

        public Builder setStyle(CropImageView.Style style)
        {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public Builder setActionText(String actionText)
        {
            this.actionText = actionText;
            return this;
        }

        /**
         * Each call creates a new option from the builder's current values. One builder can
         * therefore produce several options, and setter calls made after build() leave options
         * already built unchanged.
         */
        public ImagePickerOption build()
        {
            return new ImagePickerOption(multiMode, selectLimit, crop, showCamera, isSaveRectangle, outPutX, outPutY, focusWidth, focusHeight, style, title, actionText);
        }
    }
}
