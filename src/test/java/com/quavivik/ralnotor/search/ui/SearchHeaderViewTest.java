package com.quavivik.ralnotor.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quavivik.ralnotor.model.business.SearchHistoryVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchHeaderViewTest {

    private static SearchHistoryVo history(String content) {
        SearchHistoryVo vo = new SearchHistoryVo();
        vo.setContent(content);
        return vo;
    }

    @Test
    public void typedTextShowsMatchingHistoryAndATapSearchesIt() {
        SearchHeaderView view = new SearchHeaderView(RuntimeEnvironment.getApplication());
        List<SearchHistoryVo> list = new ArrayList<>();
        list.add(history("English Grammar"));
        list.add(history("Japanese"));
        list.add(history("english words"));
        final Object[] clicked = new Object[2];
        view.setMOnSearchListener((position, text) -> {
            clicked[0] = position;
            clicked[1] = text;
            return kotlin.Unit.INSTANCE;
        });

        view.updateView("english", null, list);
        view.showOrHide(true);

        assertEquals(2, view.getChildCount());
        assertTrue(view.recommendDisplay());
        view.getChildAt(1).performClick();
        assertEquals(1, clicked[0]);
        assertEquals("english words", clicked[1]);
        assertEquals("English Grammar", ((TextView) view.getChildAt(0)).getText().toString());
    }

    @Test
    public void noMatchOrHiddenHeaderIsNotARecommendation() {
        SearchHeaderView view = new SearchHeaderView(RuntimeEnvironment.getApplication());
        List<SearchHistoryVo> list = new ArrayList<>();
        list.add(history("a"));
        list.add(history("ab"));
        list.add(history("abc"));
        list.add(history("abcd"));

        view.updateView("zz", null, list);
        assertEquals(View.GONE, view.getVisibility());
        assertFalse(view.recommendDisplay());

        view.updateView("a", null, list);
        assertEquals(SearchHeaderView.MAX_ROWS, view.getChildCount());
        view.showOrHide(false);
        assertFalse(view.recommendDisplay());
    }
}
