package com.quavivik.account.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.quavivik.account.R;
import com.quavivik.ralnotor.LocalServerAnswers;
import com.quavivik.ralnotor.activity.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The avatar's crop page, as the avatar choice opens it, on the program's own application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    @Test
    public void doneWithNoPictureToCropSaysSoAndLeavesNoLoadingDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a file that does not decode, so the crop view holds no picture
        File file = new File(app.getCacheDir(), "avatar.jpg");
        Files.write(file.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        Activity avatar = Robolectric.buildActivity(Activity.class).setup().get();
        CropImageActivity.start(avatar, file.getPath());
        CropImageActivity page = Robolectric.buildActivity(CropImageActivity.class,
                shadowOf(avatar).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LocalServerAnswers.tap(page.getHJActionBar().getActionTxt());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.hj_account_crop_image_fail_please_retry), ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows", dialog == null || !dialog.isShowing());
    }
}
