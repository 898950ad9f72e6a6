package com.quavivik.ralnotor.core.screenshot;

import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;

public final class _$$Lambda$ScreenshotTaker$J86EceWt3Lmuf_nMqK_OBGn7vg0 implements Runnable {
    public final int f$0;
    public final int f$1;
    public final int f$2;
    public final int f$3;
    public final IntBuffer f$4;
    public final CountDownLatch f$5;

    public _$$Lambda$ScreenshotTaker$J86EceWt3Lmuf_nMqK_OBGn7vg0(int i, int i2, int i3, int i4, IntBuffer intBuffer, CountDownLatch countDownLatch) {
        this.f$0 = i;
        this.f$1 = i2;
        this.f$2 = i3;
        this.f$3 = i4;
        this.f$4 = intBuffer;
        this.f$5 = countDownLatch;
    }

    /**
     * Runnable that holds six values fixed at construction and hands them, in constructor order,
     * to ScreenshotTaker when run.
     */
    @Override
    public final void run() {
        // Nothing is copied or checked here; the buffer and latch passed to ScreenshotTaker are
        // the same objects given to the constructor.
        ScreenshotTaker._lambda$J86EceWt3Lmuf_nMqK_OBGn7vg0(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5);
    }
}
