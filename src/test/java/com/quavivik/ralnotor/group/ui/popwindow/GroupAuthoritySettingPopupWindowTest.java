package com.quavivik.ralnotor.group.ui.popwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.ralnotor.group.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A manager's menu on a member: one row a power the manager holds, worded by the member's state,
 * and a cancel row; a tapped power reaches the listener, cancel only closes the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAuthoritySettingPopupWindowTest {

    @Test
    public void aTappedPowerReachesTheListenerAndCancelOnlyCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> chosen = new ArrayList<>();
        GroupAuthoritySettingPopupWindow menu = new GroupAuthoritySettingPopupWindow(activity,
                Arrays.asList(15, 107, 10), true, false, chosen::add);
        menu.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        ListView list = menu.getContentView().findViewById(R.id.lv_group_authority_setting);

        assertEquals(4, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.cc_group_authority_cancel_mute), rowText(list, 1));
        assertEquals(activity.getString(R.string.cc_group_mute_time_cancel), rowText(list, 3));

        list.performItemClick(null, 3, 0);
        assertEquals(0, chosen.size());

        list.performItemClick(null, 1, 0);
        assertEquals(Arrays.asList(107), chosen);
        assertEquals(false, menu.isShowing());
    }

    private static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_filter_name)).getText().toString();
    }
}
