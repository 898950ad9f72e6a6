package com.quavivik.hsview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The number on the picker's wheel comes back when its dialog is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Test
    public void theNumberOnTheWheelComesBackOnOk() {
        NumberPicker picker = new NumberPicker(RuntimeEnvironment.getApplication());
        picker.setDataRange(1, 5, 10);
        picker.setSelectItem(30);
        List<Integer> picked = new ArrayList<>();
        picker.showNumberPick(number -> {
            picked.add(number);
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();

        picker.getDialog().findViewById(R.id.right_button).performClick();

        assertEquals(List.of(30), picked);
    }
}
