package com.quavivik.ralnotor.photoselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectCallback;
import com.quavivik.ralnotor.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A page asks the photo selector for a picture: the choice shows its two rows with their words,
 * and taking a photo opens the selector's page in camera mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoRouteTest {

    @Test
    public void theChoiceShowsItsRowsAndTakingAPhotoOpensTheCamera() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoSelector.getInstance().selectPhoto(page, true, 1, 1, new PhotoSelectCallback() {
            @Override
            public void onSuccess(String photoPath) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
        Dialog choice = ShadowDialog.getLatestDialog();
        TextView gallery = choice.findViewById(R.id.choose_from_gallery);
        TextView camera = choice.findViewById(R.id.take_photo);
        assertEquals(page.getString(R.string.screens_choose_from_gallery), gallery.getText().toString());
        assertEquals(page.getString(R.string.screens_take_photo), camera.getText().toString());

        camera.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoSelectorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("key_type", -1));
        assertEquals(true, next.getBooleanExtra("need_crop", false));
    }
}
