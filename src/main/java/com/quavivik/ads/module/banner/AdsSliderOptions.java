package com.quavivik.ads.module.banner;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.quavivik.ads.HJAdsOptions;

/**
 * The banner's options: how long each slide shows (ms) and how its image fills it, besides what a
 * tap on an ad does (HJAdsOptions). The defaults are the slider's own.
 */
public class AdsSliderOptions extends HJAdsOptions {

    public long sliderDuration = 4000;

    public BaseSliderView.ScaleType scaleType = BaseSliderView.ScaleType.Fit;
}
