package com.quavivik.ralnotor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.quavivik.ralnotor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's alert asks the user and tells its listener which button was tapped; without a
 * listener a tap just closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CCAlertDialogTest {

    @Test
    public void theTappedButtonReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> taps = new ArrayList<>();
        CCAlertDialog dialog = new CCAlertDialog.Builder()
                .setTitle("Leave the class?")
                .setMessage("The lesson is still running.")
                .setSureText("Leave")
                .setDialogListener(new CCAlertDialog.OnDialogListener() {
                    @Override
                    public void onPositive(DialogInterface d) {
                        taps.add("sure");
                        d.dismiss();
                    }

                    @Override
                    public void onNegative(DialogInterface d) {
                        taps.add("cancel");
                    }
                })
                .create(activity);
        dialog.show();

        TextView title = dialog.findViewById(R.id.titleTextView);
        TextView sure = dialog.findViewById(R.id.sureButton);
        TextView cancel = dialog.findViewById(R.id.cancelButton);
        assertEquals("Leave the class?", title.getText().toString());
        assertEquals("Leave", sure.getText().toString());
        assertEquals(activity.getString(R.string.cc_dialog_cancel), cancel.getText().toString());

        cancel.performClick();
        assertTrue(dialog.isShowing());
        sure.performClick();
        assertEquals("[cancel, sure]", taps.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAListenerATapClosesTheAlert() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CCAlertDialog dialog = new CCAlertDialog.Builder().setMessage("Saved").create(activity);
        dialog.show();
        dialog.findViewById(R.id.sureButton).performClick();
        assertFalse(dialog.isShowing());
    }
}
