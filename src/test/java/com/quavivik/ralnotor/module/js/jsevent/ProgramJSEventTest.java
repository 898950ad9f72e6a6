package com.quavivik.ralnotor.module.js.jsevent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.quavivik.ralnotor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A program page's confirm: the page's words show in the app's dialog, and the button the user
 * presses comes back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramJSEventTest {

    @Test
    public void confirmShowsThePagesWordsAndAnswersTheChosenButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        ProgramJSEvent event = new ProgramJSEvent();
        event.registerContext(activity);
        event.setJSCallback(calls::add);

        event.ui_confirm("{\"message\":\"Leave the lesson?\",\"positiveButtonTitle\":\"Leave\","
                + "\"negativeButtonTitle\":\"Stay\"}", "onConfirm");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Leave the lesson?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals("Stay", ((TextView) dialog.findViewById(R.id.dialog_btn_cancel)).getText().toString());
        dialog.findViewById(R.id.dialog_btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[javascript:onConfirm({\"status\":0,\"message\":\"success\",\"data\":{\"result\":\"negative\"}})]",
                calls.toString());
    }
}
