package com.quavivik.ralnotor.discover.indicator;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavivik.ralnotor.discover.indicator.creator.LinePagerIndicatorCreator;
import com.quavivik.ralnotor.discover.indicator.view.SizeTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The discover pages' tab row follows their pager: the page's title is the selected one. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverIndicatorTest {

    private static final int NORMAL = 0xFF999999;
    private static final int SELECTED = 0xFF1F6FFF;

    @Test
    public void theSelectedPagesTitleTakesTheSelectedColour() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> channels = Arrays.asList("Recommend", "Live", "Courses");
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return channels.size();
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
        CommonNavigator navigator = new CustomIndicatorNavigator(context);
        navigator.setAdapter(new DiscoverIndicatorAdapter(channels, new LinePagerIndicatorCreator(), (c, index) -> {
            SizeTransitionPagerTitleView title = new SizeTransitionPagerTitleView(c);
            title.setNormalColor(NORMAL);
            title.setSelectedColor(SELECTED);
            title.setText(channels.get(index));
            return title;
        }));
        MagicIndicator indicator = new MagicIndicator(context);
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, pager);

        pager.setCurrentItem(2, false);

        assertEquals(SELECTED, ((SizeTransitionPagerTitleView) navigator.getPagerTitleView(2)).getCurrentTextColor());
        assertEquals(NORMAL, ((SizeTransitionPagerTitleView) navigator.getPagerTitleView(0)).getCurrentTextColor());
        assertEquals(3, navigator.getAdapter().getCount());
    }
}
