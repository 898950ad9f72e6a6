/*
 * Page transformer that shrinks, shifts and fades pages as they slide away from the centre of the
 * pager.
 */
package com.quavivik.hsview.zoom;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static float minScale = 0.85f;
    private static float minAlpha = 0.5f;

    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        if (position < -1.0f) {
            view.setAlpha(0.0f);
        } else if (position <= 1.0f) {
            // With position 0.1, scale is max(0.85, 0.9) = 0.9 and alpha is (0.05 / 0.15) * 0.5 +
            // 0.5 ≈ 0.67; pages past ±1 are hidden.
            float scaleFactor = Math.max(minScale, 1.0f - Math.abs(position));
            float vertMargin = (((float) pageHeight) * (1.0f - scaleFactor)) / 2.0f;
            float horzMargin = (((float) pageWidth) * (1.0f - scaleFactor)) / 2.0f;
            // Pages on the left shift right and pages on the right shift left, pulling them toward
            // the centre.
            if (position < 0.0f) {
                view.setTranslationX(horzMargin - (vertMargin / 2.0f));
            } else {
                view.setTranslationX((-horzMargin) + (vertMargin / 2.0f));
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setAlpha((((scaleFactor - minScale) / (1.0f - minScale)) * (1.0f - minAlpha)) + minAlpha);
        } else {
            view.setAlpha(0.0f);
        }
    }
}
