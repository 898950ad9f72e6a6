/*
 * Pages through a fixed list of ready-made views, adding each one to the ViewPager when it is
 * shown and removing it when it is dropped. The view itself serves as the page key.
 */
package com.quavivik.ralnotor.content.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ProgrammeIntroPageAdapter extends PagerAdapter
{
    private ArrayList<View> mViews;


    public ProgrammeIntroPageAdapter(ArrayList<View> views)
    {
        mViews = views;
    }


    @Override
    public int getCount()
    {
        return mViews.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View pager = mViews.get(position);
        // Adding fails if the view still has another parent.
        container.addView(pager);
        return pager;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }


    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page.
        return POSITION_NONE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

}
