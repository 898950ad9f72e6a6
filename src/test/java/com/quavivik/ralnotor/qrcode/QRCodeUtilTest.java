package com.quavivik.ralnotor.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRCodeUtilTest {

    /** The invitation card's code holds the group page's address, readable back from the picture. */
    @Test
    public void codeReadsBack() throws Exception {
        String url = "https://example.com/group/42?from=fission";
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(url, 300, "UTF-8", "H", "1", Color.BLACK, Color.WHITE, null, null, 0);
        assertEquals(300, bitmap.getWidth());
        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals(url, new QRCodeReader().decode(binary).getText());
    }

    @Test
    public void nothingToEncodeGivesNoPicture() {
        assertNull(QRCodeUtil.createQRCodeBitmap("", 300, "UTF-8", "H", "0", Color.BLACK, Color.WHITE, null, null, 0));
        assertNull(QRCodeUtil.createQRCodeBitmap("x", 0, "UTF-8", "H", "0", Color.BLACK, Color.WHITE, null, null, 0));
    }
}
