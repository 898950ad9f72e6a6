package com.quavivik.ralnotor.common.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.quavivik.ralnotor.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The app's toasts show their text in the app's own toast layout. */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void aShortToastShowsItsTextInTheAppsLayout() {
        Context context = RuntimeEnvironment.getApplication();
        ToastUtils.showShortToast(context, "saved");
        ShadowLooper.idleMainLooper();

        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast.getView().findViewById(R.id.textView);
        assertEquals("saved", text.getText().toString());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
    }
}
