package com.quavivik.imagerequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.quavivik.restvolley.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** HJImageLoader shows a served image in its view, and only in a view still bound to that URL. */
@RunWith(RobolectricTestRunner.class)
public class HJImageLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(10, 7, BufferedImage.TYPE_INT_RGB), "png", png);
        server = new TestServer().respond("/a.png", 200, "image/png", png.toByteArray());
        HJImageLoader.initImageLoader(context);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void displayImageShowsTheServedImage() throws Exception {
        final ImageView view = new ImageView(context);
        String url = server.url("/a.png");
        HJImageLoader.displayImage(url, view);
        assertTrue(HJImageLoader.isSameImage(url, view));

        TestServer.await(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 10);
        assertEquals(7, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void viewBoundToAnotherUrlNeedsRefresh() {
        ImageView view = new ImageView(context);
        HJImageLoader.attachImage("a", view);
        assertFalse(HJImageLoader.needRefreshImageView("a", view));
        assertTrue(HJImageLoader.needRefreshImageView("b", view));
        HJImageLoader.unAttachImage(view);
        assertFalse(HJImageLoader.isSameImage("a", view));
    }
}
