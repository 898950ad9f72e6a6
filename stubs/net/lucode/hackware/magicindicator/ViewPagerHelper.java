// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), the tab indicator library that
// no registry serves: a row of tab titles with an indicator under the selected one, driven by a pager.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

/** Binds an indicator to a pager: the pager's page events reach the indicator. */
public class ViewPagerHelper {
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
