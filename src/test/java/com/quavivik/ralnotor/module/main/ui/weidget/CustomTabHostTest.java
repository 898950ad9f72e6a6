package com.quavivik.ralnotor.module.main.ui.weidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/** The bottom tabs: a tap on another tab changes it, taps on the selected tab repeat or double. */
@RunWith(RobolectricTestRunner.class)
public class CustomTabHostTest {

    private static final String[] TAGS = {"ralnotor", "discover", "addressbook", "me"};
    private static final int[] IDS = {101, 102, 103, 104};

    private CustomTabHost host;
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() {
        host = new CustomTabHost(RuntimeEnvironment.getApplication());
        List<CustomTabVo> tabs = new ArrayList<>();
        for (int i = 0; i < TAGS.length; i++) {
            CustomTabVo vo = new CustomTabVo();
            // the space after the second tab is a child of the tab row too
            vo.setMTabPosition(i < 2 ? i : i + 1);
            vo.setMTabTag(TAGS[i]);
            vo.setMTabName(TAGS[i]);
            vo.setMIndicatorResId(IDS[i]);
            vo.setMSelected(i == 1);
            tabs.add(vo);
        }
        host.addCustomTabs(tabs);
        host.setMOnTabChangedCallback((position, tag) -> told("change", position, tag));
        host.setMOnTabRepeatCallback((position, tag) -> told("repeat", position, tag));
        host.setMOnTabDoubleClickCallback((position, tag) -> told("double", position, tag));
    }

    private Unit told(String what, int position, String tag) {
        told.add(what + " " + position + " " + tag);
        return Unit.INSTANCE;
    }

    private CustomTabView tab(int i) {
        return host.findViewById(IDS[i]);
    }

    @Test
    public void aTapOnAnotherTabSelectsIt() {
        tab(3).performClick();

        assertEquals(Arrays.asList("change 4 me"), told);
        assertEquals(4, host.getCurrentTab());
        assertTrue(tab(3).isTabSelected());
        assertTrue(!tab(1).isTabSelected());
    }

    @Test
    public void theFirstTabIsToldWhenTheIndicatorArrives() {
        tab(0).performClick();
        assertEquals(new ArrayList<String>(), told);

        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(Arrays.asList("change 0 ralnotor"), told);
    }

    @Test
    public void twoQuickTapsOnTheSelectedTabAreADoubleTap() {
        tab(1).performClick();
        tab(1).performClick();
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        tab(1).performClick();

        assertEquals(Arrays.asList("repeat 1 discover", "repeat 1 discover", "double 1 discover", "repeat 1 discover"), told);
    }

    @Test
    public void aPositionOnTheSpaceIsIgnored() {
        host.setCurrentTab(2);
        host.setCurrentTab(9);

        assertEquals(new ArrayList<String>(), told);
        assertEquals(View.VISIBLE, tab(1).getVisibility());
        assertTrue(tab(1).isTabSelected());
    }
}
