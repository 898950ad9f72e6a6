/*
 * Draws a checkbox row from an inflated layout with an icon and a text, and keeps its own checked
 * flag. Tapping the icon flips the flag through toggle(), and update() then repaints the icon and
 * text color for the new state. The style setters also call update(), so the current state is
 * always drawn with the latest resources.
 */
package com.quavivik.dsp.views.bindinstall;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.dsp.R;

public class BindInstallViewItem extends FrameLayout implements Checkable, View.OnClickListener {

    /**
     * Starts checked, so BindInstallView's start() downloads unless the user unticks the icon.
     */
    private boolean mIsChecked = true;

    private int mNormalImageResource = R.drawable.dsp_icon_unselect;
    private int mCheckedImageResource = R.drawable.dsp_icon_select;

    private int mSelectTextColorResourceId = R.color.dark_grey;
    private int mUnSelectTextColorResourceId = R.color.dark_grey;

    private BindInstallModel mData;

    private ImageView mCheckImageView;
    private TextView mCheckTextView;
    /**
     * Applied during inflation; BindInstallView overwrites it right after creation through
     * setTextSize.
     */
    private int mTextSize = 16;

    /**
     * This path leaves mData null, so the text stays as the layout defines it.
     */
    public BindInstallViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BindInstallViewItem(Context context, BindInstallModel data) {
        super(context);
        mData = data;
        initView();
    }

    /**
     * Both views are looked up before update() runs, because update() writes to each of them.
     */
    private void initView() {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_bind_install_checkbox_item, this);
        mCheckImageView = (ImageView) findViewById(R.id.bind_select);

        mCheckTextView = (TextView) findViewById(R.id.bind_text);
        if (mData != null) {
            mCheckTextView.setText(mData.getContent());
        }
        mCheckTextView.setTextSize(mTextSize);

        update();

        mCheckImageView.setOnClickListener(this);
    }


    public void setCheckImageResource(int normalImageId, int selectedImageResId) {
        this.mNormalImageResource = normalImageId;
        this.mCheckedImageResource = selectedImageResId;

        update();
    }

    /**
     * The arguments arrive as normal then selected and are stored in swapped field order, so the
     * selected color is shown while checked.
     */
    public void setTextColor(int normalTextColorResId, int selectedTextColorResId) {
        this.mSelectTextColorResourceId = selectedTextColorResId;
        this.mUnSelectTextColorResourceId = normalTextColorResId;

        update();
    }

    @Override
    public void setChecked(boolean checked) {
        this.mIsChecked = checked;
    }

    @Override
    public boolean isChecked() {
        return this.mIsChecked;
    }

    @Override
    public void toggle() {
        this.mIsChecked = !this.mIsChecked;
        update();
    }

    /**
     * Chooses the icon and the resolved text color from the same flag. With the default colors
     * both states share one color, so only the icon changes.
     */
    private void update() {
        mCheckImageView.setVisibility(VISIBLE);
        mCheckImageView.setImageResource(mIsChecked ? mCheckedImageResource : mNormalImageResource);
        mCheckTextView.setTextColor(mIsChecked ? getResources().getColor(mSelectTextColorResourceId) : getResources().getColor(mUnSelectTextColorResourceId));
    }

    /**
     * Only the icon has this listener, so tapping the text does not toggle.
     */
    @Override
    public void onClick(View v) {
        toggle();
    }

    public ImageView getCheckImageView() {
        return mCheckImageView;
    }

    public TextView getCheckTextView() {
        return mCheckTextView;
    }

    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
        mCheckTextView.setTextSize(textSize);
    }
}
