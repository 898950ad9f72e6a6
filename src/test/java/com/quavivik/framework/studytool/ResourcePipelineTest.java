package com.quavivik.framework.studytool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.quavivik.ralnotor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The resources that aapt links reach an activity: a layout of src/main/res inflates and its views are found by id. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void layoutInflatesInAnActivityAndItsViewsAreFoundById() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.st_widget_dialog_alert);

        Button right = activity.findViewById(R.id.right_button);
        assertEquals("OK", right.getText().toString());
        assertTrue(activity.findViewById(R.id.common_dialog_boot) != null);
        TextView title = activity.findViewById(R.id.title);
        assertEquals(android.view.View.GONE, title.getVisibility());
    }

    @Test
    public void idsOfTheFirstCommitsRClassesKeepTheirValues() {
        assertEquals(com.quavivik.widget.R.id.widgetWebView, R.id.widgetWebView);
        assertEquals(com.quavivik.widget.R.attr.rniv_cornerRadius, R.attr.rniv_cornerRadius);
        assertEquals("Ralnotor", Robolectric.buildActivity(Activity.class).get().getString(com.quavivik.interfaces.common.R.string.app_name));
    }
}
