package com.quavivik.ralnotor.square.ui.view.widget.tablayout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavivik.ralnotor.square.R;
import com.quavivik.ralnotor.square.ui.view.widget.tablayout.listener.OnTabSelectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The square's tab row: a tab a page, titled as the page; a tap turns to its page or reselects it. */
@RunWith(RobolectricTestRunner.class)
public class SlidingTabLayoutTest {

    @Test
    public void tappingATabTurnsToItsPage() {
        Context context = RuntimeEnvironment.getApplication();
        String[] titles = {"Follow", "Recommend"};
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        SlidingTabLayout tabs = new SlidingTabLayout(context);
        tabs.setViewPager(pager);
        List<String> told = new ArrayList<>();
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                told.add("select " + position);
            }

            @Override
            public void onTabReselect(int position) {
                told.add("reselect " + position);
            }
        });

        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Recommend", ((TextView) row.getChildAt(1).findViewById(R.id.tv_tab_title)).getText().toString());
        row.getChildAt(1).performClick();
        row.getChildAt(1).performClick();

        assertEquals(1, pager.getCurrentItem());
        assertEquals(List.of("select 1", "reselect 1"), told);
        tabs.showDot(0);
        assertEquals(View.VISIBLE, tabs.getMsgView(0).getVisibility());
    }
}
