package com.quavivik.dsp.views.banner;

import com.quavivik.dsp.views.image.DSPImageTypeOptions;

/**
 * Options of a DSPBannerView: those of each of its image pages.
 */
public class DSPBannerOptions extends DSPImageTypeOptions {
}
