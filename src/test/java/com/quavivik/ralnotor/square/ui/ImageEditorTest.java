package com.quavivik.ralnotor.square.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.quavivik.ralnotor.LocalServerAnswers;
import com.quavivik.ralnotor.square.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The picture editor, opened on a picture as its start opens it: its sticker tool opens on the
 * picture, a sticker chosen from the row is placed over it, and done hands the new picture's path
 * to the editor, whose done then gives that path back. The cover crop and cover select pages show
 * their hint under the picture and their crop frame over it, the size of it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {

    @Test
    public void theStickerToolPlacesAStickerAndTheEditorTakesTheNewPicture() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(host.getApplication()).checkActivities(true);
        File picture = new File(host.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        ImageEditActivity.Companion.start(host, media);
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();

        editor.findViewById(R.id.ll_sticker).performClick();
        ShadowActivity.IntentForResult toSticker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ImageStickerActivity.class.getName(), toSticker.intent.getComponent().getClassName());
        ImageStickerActivity stickers = Robolectric.buildActivity(ImageStickerActivity.class, toSticker.intent).setup().get();
        RecyclerView row = stickers.findViewById(R.id.rv_sticker_list);
        LocalServerAnswers.waitFor(() -> row.getChildCount() > 0);
        ImageView preview = stickers.findViewById(R.id.iv_sticker_preview);
        assertTrue(preview.getDrawable() != null && preview.getHeight() > 0);
        row.getChildAt(0).performClick();
        ViewGroup placed = stickers.findViewById(R.id.sticker_container);
        LocalServerAnswers.waitFor(() -> placed.getChildCount() == 1);
        assertEquals(1, placed.getChildCount());
        // the stickers lie over the picture
        int[] pictureAt = new int[2];
        int[] stickersAt = new int[2];
        preview.getLocationOnScreen(pictureAt);
        placed.getLocationOnScreen(stickersAt);
        assertArrayEquals(pictureAt, stickersAt);

        // done, as the page shows it
        LocalServerAnswers.shownText(stickers.getWindow().getDecorView(), stickers.getString(R.string.ralnotor_app_image_edit_done))
                .performClick();
        LocalServerAnswers.waitFor(stickers::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        Intent result = shadowOf(stickers).getResultIntent();
        String stuck = result.getStringExtra(ImageStickerActivity.KEY_EDITED_IMAGE_PATH);
        assertNotEquals(picture.getAbsolutePath(), stuck);
        assertTrue(new File(stuck).length() > 0);

        shadowOf(editor).receiveResult(toSticker.intent, Activity.RESULT_OK, result);
        editor.findViewById(R.id.tv_complete).performClick();
        assertEquals(stuck, shadowOf(editor).getResultIntent().getStringExtra(ImageEditActivity.KEY_EDITED_IMAGE_PATH));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theCoverPagesShowTheirHintUnderThePictureAndTheFrameOverIt() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(host.getApplication()).checkActivities(true);
        File picture = new File(host.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        CoverCropActivity.Companion.start(host, picture.getAbsolutePath());
        CoverCropActivity crop = Robolectric.buildActivity(CoverCropActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        assertHintUnderAndFrameOver(crop.findViewById(R.id.tv_hint), crop.findViewById(R.id.iv_crop_image),
                crop.findViewById(R.id.view_crop_frame));

        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        ArrayList<LocalMedia> pictures = new ArrayList<>();
        pictures.add(media);
        ImageCoverSelectActivity.Companion.start(host, pictures, null);
        ImageCoverSelectActivity select = Robolectric.buildActivity(ImageCoverSelectActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        View frame = select.findViewById(R.id.view_crop_frame);
        // the page shows its frame once the picture has loaded
        LocalServerAnswers.waitFor(frame::isShown);
        assertHintUnderAndFrameOver(select.findViewById(R.id.tv_preview_hint), select.findViewById(R.id.iv_preview), frame);
    }

    private static void assertHintUnderAndFrameOver(View hint, View picture, View frame) {
        assertTrue(hint.isShown() && hint.getWidth() > 0 && hint.getHeight() > 0);
        assertTrue(picture.getHeight() > 0);
        assertTrue(frame.isShown());
        assertEquals(picture.getWidth(), frame.getWidth());
        assertEquals(picture.getHeight(), frame.getHeight());
        int[] pictureAt = new int[2];
        int[] frameAt = new int[2];
        int[] hintAt = new int[2];
        picture.getLocationOnScreen(pictureAt);
        frame.getLocationOnScreen(frameAt);
        hint.getLocationOnScreen(hintAt);
        assertArrayEquals(pictureAt, frameAt);
        assertTrue(hintAt[1] >= pictureAt[1] + picture.getHeight());
    }
}
