package com.quavivik.ralnotor.photoselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectCallback;
import com.quavivik.ralnotor.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A page asks the photo selector for a picture: the choice shows its two rows with their words,
 * and taking a photo opens the selector's page in camera mode, which hands the camera a content
 * URI of the photo selector's provider for the photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoRouteTest {

    @Test
    public void theChoiceShowsItsRowsAndTakingAPhotoOpensTheCamera() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // the camera is allowed, and a camera app takes pictures
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(cameraApp);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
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
        // the selector's page hands the camera the photo's file through the photo selector's provider
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, next).setup().get();
        Uri photo = shadowOf(selector).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.quavivik.ralnotor.photoselect.provider", photo.getScheme() + "://" + photo.getAuthority());
    }

    @Test
    public void aGalleryPickThatBringsNoPictureFails() {
        final String[] heard = new String[1];
        PhotoSelector.getInstance().setCallback(new PhotoSelectCallback() {
            @Override
            public void onSuccess(String photoPath) {
                heard[0] = "success";
            }

            @Override
            public void onFailure(String error) {
                heard[0] = "failure";
            }
        });
        // reading pictures is allowed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class)
                .putExtra("key_type", 1).putExtra("need_crop", false);
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, open).setup().get();
        // the gallery answers OK, but hands back no picture
        selector.onActivityResult(PhotoSelectorActivity.REQUEST_PHOTO_PICKED, Activity.RESULT_OK, null);
        assertEquals("failure", heard[0]);
    }
}
