/*
 * ViewPager adapter over a caller-supplied list of prebuilt page views, where each view serves as
 * its own page key.
 */
package com.quavivik.ralnotor.module.emotion.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ChatEmojiViewPagerAdapter extends PagerAdapter {

    public List<View> views;

    public void setViews(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // views is null until setViews is called, so the list must be set before the pager asks
        // for the count.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Removes the page view that instantiateItem returned, even after setViews has
        // swapped in a different list.
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }
}
