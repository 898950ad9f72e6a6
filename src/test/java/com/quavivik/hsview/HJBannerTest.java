package com.quavivik.hsview;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class HJBannerTest {

    @Test
    public void bannerShowsItsTitleAndReportsTapsOnTitleAndClose() {
        HJBanner banner = new HJBanner(RuntimeEnvironment.getApplication(), null);
        List<Integer> tapped = new ArrayList<>();
        banner.setCloseClick(v -> {
            tapped.add(v.getId());
            return Unit.INSTANCE;
        });
        banner.setTitleText("New courses");

        TextView title = banner.findViewById(R.id.view_hjbanner_title);
        assertEquals("New courses", title.getText().toString());
        title.performClick();
        banner.findViewById(R.id.view_hjbanner_close).performClick();

        assertEquals(List.of(R.id.view_hjbanner_title, R.id.view_hjbanner_close), tapped);
    }
}
