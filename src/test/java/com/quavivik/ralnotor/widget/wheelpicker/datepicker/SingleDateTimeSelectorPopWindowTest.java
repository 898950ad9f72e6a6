package com.quavivik.ralnotor.widget.wheelpicker.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.core.widget.CommonSelectorPopWindow;
import com.quavivik.ralnotor.widget.wheelpicker.WheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
public class SingleDateTimeSelectorPopWindowTest {

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    @Test
    public void theDayOnTheWheelIsHandedOnOnlyWhenTheListenerAcceptsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SingleDateTimeSelectorPopWindow window = new SingleDateTimeSelectorPopWindow.Builder().setContext(activity)
                .setBackDateRange(2).setFutureDateRange(2).setVisibleItemCount(3).setIncludeToday(false).build();
        final List<String> finished = new ArrayList<>();
        final boolean[] accept = {false};
        window.setDateTimePickerPopListener(new SingleDateTimeSelectorPopWindow.DateTimePickerPopListener() {
            @Override
            public boolean validateSelectDateBeforeDone(String dateStr, Object extra) {
                return accept[0];
            }

            @Override
            public void onFinish(String dateStr, Object extra) {
                finished.add(dateStr + "/" + extra);
            }
        });

        window.showPopWin(day(1), "end");
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        WheelPicker wheel = content.findViewById(R.id.wheel_picker);
        assertEquals(4, wheel.getData().size());
        assertEquals(day(1), window.getSelectedDate());

        content.findViewById(R.id.tv_ok).performClick();
        assertTrue(popup.isShowing());
        assertTrue(finished.isEmpty());

        accept[0] = true;
        content.findViewById(R.id.tv_ok).performClick();
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList(day(1) + "/end"), finished);

        // today is left out: asking for it opens on the nearest day before
        window.showPopWin(day(0), null);
        assertEquals(day(-1), window.getSelectedDate());
    }

    @Test
    public void theSelectorHandsOnThePickedIndexAndClosesWhenTheListenerSaysSo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonSelectorPopWindow window = new CommonSelectorPopWindow(activity);
        final List<Integer> picked = new ArrayList<>();
        window.setOnWheelPickerSelectedListener(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer index) {
                picked.add(index);
                return index != 0;
            }
        });
        window.showPopWin(Arrays.asList(new CommonSelectorPopWindow.PopItem("art", 7),
                new CommonSelectorPopWindow.PopItem("music", 9)), -1);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        WheelPicker wheel = content.findViewById(R.id.wheel_picker);
        assertEquals(0, window.getSelectedIndex());
        assertEquals("art", ((android.widget.TextView) content.findViewById(R.id.tv_wheel_title)).getText().toString());

        content.findViewById(R.id.tv_ok).performClick();
        assertTrue(popup.isShowing());

        wheel.setSelectedItemPosition(1);
        assertEquals("music", ((CommonSelectorPopWindow.PopItem) wheel.getCurrentItem()).getName());
        content.findViewById(R.id.tv_ok).performClick();
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList(0, 1), picked);

        window.showPopWin(new ArrayList<CommonSelectorPopWindow.PopItem>(), 0);
        assertNull(wheel.getCurrentItem());
    }
}
