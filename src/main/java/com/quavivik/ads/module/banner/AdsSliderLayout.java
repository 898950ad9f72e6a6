package com.quavivik.ads.module.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.daimajia.slider.library.SliderLayout;

/**
 * The banner's slider, told how many slides it gets before they are added (its pager counts its
 * pages without end and gives its listeners the slide's own position).
 */
public class AdsSliderLayout extends SliderLayout {

    private int mSizeOfSlider;

    public AdsSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeOfSlider(int sizeOfSlider) {
        mSizeOfSlider = sizeOfSlider;
    }
}
