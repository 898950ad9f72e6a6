package com.quavivik.ralnotor.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The QR code scanner as a page starts it (QRCodeHelper): a code read from a picture of the album
 * goes to the callback of that page and closes the scanner; a picture without a code says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScannerTest {

    private final List<String> results = new ArrayList<>();

    @After
    public void tearDown() {
        QRCodeHelper.getInstance().removeQRCodeCallback(7);
    }

    private QRCodeScannerActivity openScanner() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QRCodeHelper.getInstance().addQRCodeCallback(7, results::add);
        QRCodeHelper.getInstance().startQRCode(page, 7);
        Intent intent = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(QRCodeScannerActivity.class, intent).setup().get();
    }

    private static String picture(String text, int modules) throws Exception {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, modules, modules);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                boolean dark = matrix != null && matrix.get(x * modules / 240, y * modules / 240);
                image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }

    /** The picker's item for the picture (made without the picker's own look at the file). */
    private static ImageItem item(String path) {
        ImageItem item = new ImageItem(null);
        item.path = path;
        return item;
    }

    @Test
    public void aCodeFromTheAlbumGoesToThePageThatStartedTheScanner() throws Exception {
        QRCodeScannerActivity scanner = openScanner();
        scanner.findViewById(R.id.iv_photo_album).performClick();
        String link = "hujiangcctalk://app-host.example/feedback";
        ImagePicker.getInstance().notifyImagePickerSuccess(false,
                Collections.singletonList(item(picture(link, 60))));

        assertEquals(Collections.singletonList(link), results);
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aPictureWithoutACodeIsToldAndTheScannerStays() throws Exception {
        QRCodeScannerActivity scanner = openScanner();
        scanner.findViewById(R.id.iv_photo_album).performClick();
        ImagePicker.getInstance().notifyImagePickerSuccess(false,
                Collections.singletonList(item(picture(null, 1))));

        assertTrue(results.isEmpty());
        assertEquals(scanner.getString(R.string.cc_zxing_scan_error),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!scanner.isFinishing());
    }
}
