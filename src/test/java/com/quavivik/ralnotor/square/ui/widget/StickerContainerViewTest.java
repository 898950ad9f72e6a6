package com.quavivik.ralnotor.square.ui.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image editor's sticker canvas: a tap beside the stickers clears the selection, and a tap on a sticker selects it. */
@RunWith(RobolectricTestRunner.class)
public class StickerContainerViewTest {

    @Test
    public void aTapBesideTheStickerClearsTheSelectionAndATapOnItSelectsIt() {
        StickerContainerView canvas = new StickerContainerView(RuntimeEnvironment.getApplication());
        StickerView sticker = canvas.addSticker(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        canvas.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 400, 400);

        tap(canvas, 300, 300);
        assertFalse("a tap beside the sticker left it selected", sticker.isStickerSelected());
        tap(canvas, 50, 50);
        assertTrue("a tap on the sticker did not select it", sticker.isStickerSelected());
    }

    private static void tap(View canvas, float x, float y) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        canvas.dispatchTouchEvent(down);
        down.recycle();
        MotionEvent up = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0);
        canvas.dispatchTouchEvent(up);
        up.recycle();
    }
}
