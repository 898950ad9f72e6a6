package com.quavivik.ralnotor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DownLoadRoadActivityTest {

    @Test
    public void choosingALineStoresItAndTellsTheSettings() {
        SPDefaultContext.getInstance().init(RuntimeEnvironment.getApplication());
        try (ActivityController<DownLoadRoadActivity> controller =
                     Robolectric.buildActivity(DownLoadRoadActivity.class).create()) {
            DownLoadRoadActivity activity = controller.get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.road_check_1).getVisibility());

            activity.findViewById(R.id.road_item_3).performClick();

            assertEquals(2, SPDefaultContext.getInstance().getDownLoadRoadIndex());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.road_check_1).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.road_check_3).getVisibility());
            assertEquals(DownLoadRoadActivity.RESULT_ROAD_CHANGED, shadowOf(activity).getResultCode());
        }
    }
}
