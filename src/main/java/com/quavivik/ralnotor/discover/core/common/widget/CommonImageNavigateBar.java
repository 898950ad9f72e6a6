package com.quavivik.ralnotor.discover.core.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.quavivik.ralnotor.discover.R;
import com.quavivik.ralnotor.discover.core.trend.viewmodel.FloorTopImage;

/**
 * The bar of the floor list screens: a back arrow, the list's title picture and, on the right,
 * the floor's top image, which carries its link as the tag under {@code R.id.im_dy} for the
 * callback to open.
 */
public class CommonImageNavigateBar extends RelativeLayout {

    private CommonImageNavigateBarCallback callback;

    private final ImageView titleImage;

    private final ImageView rightImage;

    public CommonImageNavigateBar(Context context) {
        this(context, null);
    }

    public CommonImageNavigateBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonImageNavigateBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.discover_view_common_image_navigate_bar, this);
        titleImage = findViewById(R.id.iv_title);
        rightImage = findViewById(R.id.im_dy);
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            if (callback != null) {
                callback.onBackClick(v);
            }
        });
        rightImage.setOnClickListener(v -> {
            if (callback != null) {
                callback.onDyImageClick(v);
            }
        });
    }

    public CommonImageNavigateBarCallback getCallback() {
        return callback;
    }

    public void setCallback(CommonImageNavigateBarCallback callback) {
        this.callback = callback;
    }

    public void setBarTitleImage(int resId) {
        titleImage.setImageResource(resId);
    }

    /** Shows the floor's top image with its link; a floor without one hides the right image. */
    public void setRightImage(FloorTopImage topImage) {
        if (topImage == null || TextUtils.isEmpty(topImage.getListLinkImg())) {
            rightImage.setVisibility(View.GONE);
            rightImage.setTag(R.id.im_dy, null);
            return;
        }
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setTag(R.id.im_dy, topImage.getListLinkUrl());
        Glide.with(rightImage).load(topImage.getListLinkImg()).into(rightImage);
    }

    public interface CommonImageNavigateBarCallback {
        void onBackClick(View view);

        void onDyImageClick(View view);
    }
}
