package com.github.florent37.glidepalette;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for florent37's GlidePalette (com.github.florent37:glidepalette, served only by JCenter
 * and JitPack): the palette of a loaded bitmap (androidx.palette) handed to each callback.
 */
public class BitmapPalette {

    public interface CallBack {
        void onPaletteLoaded(Palette palette);
    }

    protected final List<CallBack> callBacks = new ArrayList<>();

    protected void start(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                for (CallBack callBack : callBacks) {
                    callBack.onPaletteLoaded(palette);
                }
            }
        });
    }
}
