/*
 * Settings that SmallBulbView reads: images for the bulb and the dot, switches for the dot, the
 * appear bounce and network images, and a click listener.
 */
package com.quavivik.ads.module.bulb;

import android.graphics.Bitmap;

import com.quavivik.ads.HJAdsOptions;

public class SmallBulbOptions extends HJAdsOptions {
    public Bitmap defaultBulbImage;
    public boolean enableRedPoint = true;
    public boolean hasAnimWhenBulbAppear = false;
    public Bitmap redPointImage;
    public SmallBulbView.OnBulbClickListener smallBulbViewListener;
    public boolean useNetworkImage = true;
}
