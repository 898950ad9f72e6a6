/*
 * Fades neighbouring ViewPager pages and shifts them slightly toward the centre while they are
 * swiped. Position is measured in page widths from the centre. Pages more than one page away
 * become invisible. Pages within one page get an alpha and a horizontal offset from one shared
 * scale factor; the view's scale itself is never changed.
 */
package com.quavivik.imageselector.zoom;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class FadePageTransformer implements ViewPager.PageTransformer {
    private static float MIN_SCALE = 0.95f;
    private static float MIN_ALPHA = 0.8f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) { // [-Infinity,-1)
            view.setAlpha(0);

        } else if (position <= 1) { // [-1,1]
            // The factor is 1 - |position| but never below 0.95, so it only changes for |position|
            // < 0.05. Alpha maps it linearly from 0.95..1 onto 0.8..1; position 0.02 gives factor
            // 0.98 and alpha 0.8 + 0.03 / 0.05 * 0.2 = 0.92.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 6;
            float horzMargin = pageWidth * (1 - scaleFactor) / 6;
            if (position < 0) {
                // For a 1080x1920 page at factor 0.95, horzMargin is 9 and vertMargin is 16, so
                // the left page moves +6.33 px and the right page moves -6.33 px.
                view.setTranslationX(horzMargin - vertMargin / 6);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 6);
            }

            // 淡入淡出效果，渐变
            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
