package com.quavivik.ralnotor.group;

import static com.quavivik.ralnotor.LocalServerAnswers.topOnScreen;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.group.ui.GroupRecentListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The groups seen lately, which the page asks the kernel for (absent here, so it has none): the bar's
 * back shows with a size over the status layout, which takes the rest of the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
// on the program's application, whose set-up the page's account and BI calls need
public class GroupRecentListTest {

    @Test
    public void theBarShowsItsBackOverTheStatusLayout() {
        try (ActivityController<GroupRecentListActivity> controller =
                     Robolectric.buildActivity(GroupRecentListActivity.class).setup()) {
            GroupRecentListActivity page = controller.get();
            View back = page.findViewById(R.id.iv_back);
            assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);
            View status = page.findViewById(R.id.loading_layout);
            assertTrue(status.getHeight() > 0 && topOnScreen(status) >= topOnScreen(back) + back.getHeight());

            back.performClick();
            assertTrue(page.isFinishing());
        }
    }
}
