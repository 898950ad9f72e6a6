package com.quavivik.imageselector.zoom;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The zoom viewer's page change: pages shrink and fade as they leave, as the shared views'
 * {@link com.quavivik.hsview.zoom.ZoomOutPageTransformer} draws it for the support pager.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private final com.quavivik.hsview.zoom.ZoomOutPageTransformer mTransformer = new com.quavivik.hsview.zoom.ZoomOutPageTransformer();

    @Override
    public void transformPage(View page, float position) {
        mTransformer.transformPage(page, position);
    }
}
