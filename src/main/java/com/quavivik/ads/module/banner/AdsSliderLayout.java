package com.quavivik.ads.module.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

/**
 * The banner's slider. Its pager counts pages without end, so a page listener added here gets the
 * position of the slide (the page's position modulo the number of slides set with setSizeOfSlider).
 */
public class AdsSliderLayout extends SliderLayout {

    private int mSizeOfSlider;

    public AdsSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeOfSlider(int sizeOfSlider) {
        mSizeOfSlider = sizeOfSlider;
    }

    @Override
    public void addOnPageChangeListener(final ViewPagerEx.OnPageChangeListener listener) {
        if (listener == null) {
            return;
        }
        super.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(slidePosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(slidePosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    private int slidePosition(int position) {
        return mSizeOfSlider > 0 ? position % mSizeOfSlider : position;
    }
}
