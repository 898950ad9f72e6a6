package com.quavivik.ralnotor.dialog;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dialog screen tells its listener which button was tapped, also after the device turns. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void aTapAfterTheDeviceTurnsStillReachesTheListener() {
        final List<String> calls = new ArrayList<>();
        DialogListenerManager.INSTANCE.addOnDialogListener("turn", new DialogActivity.OnDialogListener() {
            @Override
            public void onPositiveClick(View v) {
                calls.add("positive");
            }

            @Override
            public void onAutoFinish() {
                calls.add("auto finish");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class)
                .putExtra(DialogActivity.EXTRA_TAG, "turn");
        ActivityController<DialogActivity> controller = Robolectric.buildActivity(DialogActivity.class, intent).setup();

        controller.recreate();
        controller.get().findViewById(R.id.positiveAction).performClick();

        assertEquals(Arrays.asList("positive"), calls);
    }
}
