/*
 * Rewrites the tabs of a Material TabLayout so that they share its tab strip equally, each with
 * the given left and right margins. The strip's LinearLayout is read from a private field by
 * reflection when the TabLayout's runtime class declares one, and otherwise taken as the
 * TabLayout's first child; every tab in it then gets new layout params.
 */
package com.quavivik.ralnotor.group.space.utils;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class PagerUtils
{

    /**
     * 重新设置TabLayout tab 的width
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip)
    {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip;
        try
        {
            // getDeclaredField only searches the runtime class, so a TabLayout subclass, or a
            // TabLayout without a private "mTabStrip" field, takes this path and the strip is
            // taken from the TabLayout's single child instead.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        }
        catch (NoSuchFieldException e)
        {
            tabStrip = null;
        }

        if (tabStrip != null)
        {
            tabStrip.setAccessible(true);
        }
        LinearLayout llTab;
        try
        {
            // Both sources are cast to LinearLayout, so a strip of any other type throws
            // ClassCastException, which is not caught here.
            llTab = tabStrip != null ? (LinearLayout) tabStrip.get(tabs) : (LinearLayout) tabs.getChildAt(0);
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
            return;
        }

        // Dips become pixels with the system display metrics, and the cast truncates: 10 dip at
        // density 2.75 gives 27.5, stored as 27.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++)
        {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip width evenly among all tabs, whatever their
            // text, once the padding above is cleared.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
