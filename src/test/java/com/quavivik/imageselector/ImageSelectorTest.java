package com.quavivik.imageselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavivik.imagerequest.HJImageLoader;
import com.quavivik.imageselector.zoom.ZoomImage;
import com.quavivik.imageselector.zoom.ZoomImageActivity;
import com.quavivik.restvolley.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The image viewer pages through pictures; pictures picked in the album come back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {

    /** The device's media store: pictures newest first, each its file and album (the columns asked for). */
    public static class Media extends ContentProvider {
        public static String[][] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? row[0] : row[1];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private String first;
    private String second;

    @Before
    public void setUp() throws Exception {
        first = picture("first.png");
        second = picture("second.png");
        HJImageLoader.initImageLoader(context);
    }

    private String picture(String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void theViewerOpensOnTwoPicturesAndPagesBetweenThem() {
        ArrayList<ZoomImage> images = new ArrayList<>();
        for (String path : Arrays.asList(first, second)) {
            ZoomImage image = new ZoomImage();
            image.setLocalPath(path);
            images.add(image);
        }
        Activity host = Robolectric.setupActivity(Activity.class);
        ZoomImageActivity.start(host, images);
        ZoomImageActivity viewer = Robolectric.buildActivity(ZoomImageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView number = viewer.findViewById(R.id.number);
        ViewPager pager = viewer.findViewById(R.id.view_pager_fixed);

        assertEquals("1/2", number.getText().toString());
        pager.setCurrentItem(1);
        assertEquals("2/2", number.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/2", number.getText().toString());
    }

    @Test
    public void theViewerOpenedPastTheLastPictureCountsTheFirstPageItShows() {
        ArrayList<ZoomImage> images = new ArrayList<>();
        for (String path : Arrays.asList(first, second)) {
            ZoomImage image = new ZoomImage();
            image.setLocalPath(path);
            images.add(image);
        }
        Activity host = Robolectric.setupActivity(Activity.class);
        ZoomImageActivity.start(host, images, 5);
        ZoomImageActivity viewer = Robolectric.buildActivity(ZoomImageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = viewer.findViewById(R.id.view_pager_fixed);

        assertEquals(0, pager.getCurrentItem());
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void picturesPickedInTheAlbumComeBackToTheCallback() throws Exception {
        Media.rows = new String[][]{{second, "Screenshots"}, {first, "Camera"}};
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        List<String> picked = new ArrayList<>();
        ImageSelector.getInstance().setCallback(new ImageSelector.Callback() {
            @Override
            public void onSuccess(ArrayList<String> imagePaths) {
                picked.addAll(imagePaths);
            }

            @Override
            public void onFailure(String message) {
                picked.add("failed: " + message);
            }
        });

        Activity host = Robolectric.setupActivity(Activity.class);
        SelectCameraOrAlbumBlankActivity.start(host, new ArrayList<>(), 9, ImageSelector.BUNDLE_OPEN_ALBUM);
        SelectCameraOrAlbumBlankActivity blank = Robolectric.buildActivity(SelectCameraOrAlbumBlankActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult album = shadowOf(blank).getNextStartedActivityForResult();
        SelectImagesActivity select = Robolectric.buildActivity(SelectImagesActivity.class, album.intent).setup().get();
        GridView grid = select.findViewById(R.id.select_picture_girdview);
        TestServer.await(() -> grid.getAdapter() != null);

        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 800);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.image_view).performClick();
        grid.getChildAt(0).findViewById(R.id.image_view).performClick();
        select.findViewById(R.id.select_ok_button).performClick();
        shadowOf(blank).receiveResult(album.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        assertEquals(Arrays.asList(first, second), picked);
    }
}
