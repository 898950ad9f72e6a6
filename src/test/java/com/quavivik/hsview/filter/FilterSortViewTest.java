package com.quavivik.hsview.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quavivik.hsview.R;
import com.quavivik.hsview.filter.model.FilterData;
import com.quavivik.hsview.filter.model.FilterItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterSortViewTest {

    @Test
    public void pickingASortRowReportsItsItemOnceAndSelectsIt() {
        FilterSortView view = new FilterSortView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        FilterData data = new FilterData();
        data.setKey("sort");
        data.setList(Arrays.asList(new FilterItem(null, "1", "Newest"), new FilterItem(null, "2", "Hottest")));
        List<FilterItem> picked = new ArrayList<>();

        view.bindData(data, picked::add);
        assertEquals(2, view.getChildCount());
        assertEquals("Hottest", ((TextView) view.getChildAt(1).findViewById(R.id.filter_title)).getText().toString());

        view.getChildAt(1).performClick();
        view.getChildAt(1).performClick();

        assertEquals(1, picked.size());
        assertEquals("2", picked.get(0).getId());
        assertEquals("sort", picked.get(0).getKey());
        assertTrue(view.getChildAt(1).isSelected());
        assertFalse(view.getChildAt(0).isSelected());
    }

    @Test
    public void aNullSortEntryGetsAnEmptyRowAndTheOthersStillBind() {
        FilterSortView view = new FilterSortView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        FilterData data = new FilterData();
        data.setKey("sort");
        data.setList(Arrays.asList(null, new FilterItem(null, "2", "Hottest")));
        List<FilterItem> picked = new ArrayList<>();

        view.bindData(data, picked::add);
        assertEquals(2, view.getChildCount());
        assertEquals("Hottest", ((TextView) view.getChildAt(1).findViewById(R.id.filter_title)).getText().toString());

        view.getChildAt(1).performClick();
        assertEquals("2", picked.get(0).getId());
    }
}
