package com.quavivik.ralnotor.square.ui.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A sticker of the image editor: a slow drag moves it, and a touch beside it is left to the stickers below. */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    @Test
    public void aSlowDragMovesTheStickerAndATouchBesideItPassesThrough() {
        StickerView sticker = new StickerView(RuntimeEnvironment.getApplication());
        sticker.setStickerBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        touch(sticker, MotionEvent.ACTION_DOWN, 50);
        for (int x = 54; x <= 70; x += 4) {
            touch(sticker, MotionEvent.ACTION_MOVE, x);
        }
        touch(sticker, MotionEvent.ACTION_UP, 70);

        assertTrue("the moved sticker is not under the finger", touch(sticker, MotionEvent.ACTION_DOWN, 110));
        touch(sticker, MotionEvent.ACTION_UP, 110);
        assertFalse("a touch beside the sticker is taken by it", touch(sticker, MotionEvent.ACTION_DOWN, 5));
    }

    private static boolean touch(StickerView sticker, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 50, 0);
        boolean taken = sticker.onTouchEvent(event);
        event.recycle();
        return taken;
    }
}
