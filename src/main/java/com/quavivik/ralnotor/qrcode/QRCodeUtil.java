package com.quavivik.ralnotor.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes (zxing's encoder) into bitmaps.
 */
public class QRCodeUtil {

    /**
     * A square QR code picture of the given side.
     *
     * @param content         what the code holds; empty gives null
     * @param size            side in pixels; not positive gives null
     * @param characterSet    the content's charset (e.g. "UTF-8"), or empty for zxing's default
     * @param errorCorrection "L", "M", "Q" or "H", or empty for zxing's default
     * @param margin          the quiet zone in modules (e.g. "0"), or empty for zxing's default
     * @param colorBlack      colour of the dark modules
     * @param colorWhite      colour of the light modules
     * @param logoBitmap      a picture drawn over the middle of the code, or null
     * @param blackBitmap     a picture whose pixels (scaled to the code) fill the dark modules
     *                        instead of colorBlack, or null
     * @param logoPercent     the logo's side as a share (0..1) of the code's side; 0 or out of
     *                        range takes 0.2
     * @return the picture, or null when the content cannot be encoded
     */
    public static Bitmap createQRCodeBitmap(String content, int size, String characterSet, String errorCorrection,
                                            String margin, int colorBlack, int colorWhite, Bitmap logoBitmap,
                                            Bitmap blackBitmap, float logoPercent) {
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            if (!TextUtils.isEmpty(errorCorrection)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(errorCorrection));
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            Bitmap black = blackBitmap == null ? null : Bitmap.createScaledBitmap(blackBitmap, size, size, false);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * size + x] = black != null ? black.getPixel(x, y) : colorBlack;
                    } else {
                        pixels[y * size + x] = colorWhite;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            if (logoBitmap != null) {
                addLogo(bitmap, logoBitmap, logoPercent);
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void addLogo(Bitmap code, Bitmap logo, float logoPercent) {
        if (logoPercent <= 0 || logoPercent > 1) {
            logoPercent = 0.2f;
        }
        int side = (int) (code.getWidth() * logoPercent);
        int left = (code.getWidth() - side) / 2;
        int top = (code.getHeight() - side) / 2;
        new Canvas(code).drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
    }
}
