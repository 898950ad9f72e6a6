/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili's barrage engine, which no
 * registry serves): only the members the player calls.
 *
 * The engine renders barrages on a surface. The stand-in draws nothing: it keeps the engine's
 * state and clock. prepare() parses the barrages and reports prepared on the main thread; while
 * started (and not paused) the clock runs, updateTimer is reported every 100 ms, and each barrage
 * whose time has come is reported shown (danmakuShown) while the view shows barrages; seekTo moves
 * the clock; added barrages join the list.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;

import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuSurfaceView extends SurfaceView {

    private static final long TICK = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private DrawHandler.Callback mCallback;
    private Danmakus mDanmakus;
    private boolean mPrepared;
    private boolean mRunning;
    private boolean mShown = true;
    private long mClockBase;
    private long mReportedUpTo = -1;

    private final IDisplayer mDisplayer = new IDisplayer() {
        private final Paint mPaint = new Paint();

        @Override
        public int getWidth() {
            int w = DanmakuSurfaceView.this.getWidth();
            return w > 0 ? w : metrics().widthPixels;
        }

        @Override
        public int getHeight() {
            int h = DanmakuSurfaceView.this.getHeight();
            return h > 0 ? h : metrics().heightPixels;
        }

        @Override
        public float getDensity() {
            return metrics().density;
        }

        @Override
        public void measure(BaseDanmaku danmaku, boolean fromWorkerThread) {
            mPaint.setTextSize(danmaku.textSize > 0 ? danmaku.textSize : 18 * getDensity());
            String text = danmaku.text == null ? "" : danmaku.text.toString();
            danmaku.paintWidth = mPaint.measureText(text);
            danmaku.paintHeight = mPaint.getFontSpacing();
        }

        private DisplayMetrics metrics() {
            return DanmakuSurfaceView.this.getResources().getDisplayMetrics();
        }
    };

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mTimer.update(SystemClock.uptimeMillis() - mClockBase);
            if (mCallback != null) {
                mCallback.updateTimer(mTimer);
            }
            reportShown();
            mHandler.postDelayed(this, TICK);
        }
    };

    public DanmakuSurfaceView(Context context) {
        super(context);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        parser.setConfig(config).setDisplayer(mDisplayer).setTimer(mTimer);
        Danmakus danmakus = parser.getDanmakus();
        mDanmakus = danmakus == null ? new Danmakus() : danmakus;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPrepared = true;
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void start() {
        start(0);
    }

    public void start(long position) {
        seekTo(position);
        run();
    }

    public void pause() {
        if (mRunning) {
            mTimer.update(SystemClock.uptimeMillis() - mClockBase);
            mRunning = false;
            mHandler.removeCallbacks(mTick);
        }
    }

    public void resume() {
        if (mPrepared && !mRunning) {
            run();
        }
    }

    private void run() {
        mRunning = true;
        mClockBase = SystemClock.uptimeMillis() - mTimer.currMillisecond;
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    public void seekTo(Long ms) {
        long position = ms == null ? 0 : ms;
        mTimer.update(position);
        mClockBase = SystemClock.uptimeMillis() - position;
        mReportedUpTo = position - 1;
    }

    public long getCurrentTime() {
        return mRunning ? SystemClock.uptimeMillis() - mClockBase : mTimer.currMillisecond;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (mDanmakus == null) {
            mDanmakus = new Danmakus();
        }
        item.setTimer(mTimer);
        mDanmakus.addItem(item);
    }

    /** The engine clears the barrages on screen; the stand-in shows none. */
    public void clear() {
    }

    public void show() {
        mShown = true;
    }

    public void hide() {
        mShown = false;
    }

    public boolean isShown() {
        return mShown && super.isShown();
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public void release() {
        stop();
        mPrepared = false;
        if (mDanmakus != null) {
            mDanmakus.clear();
        }
    }

    private void reportShown() {
        long now = mTimer.currMillisecond;
        if (mDanmakus == null || now <= mReportedUpTo) {
            return;
        }
        List<BaseDanmaku> items = mDanmakus.getItems();
        for (BaseDanmaku item : items) {
            long t = item.getTime();
            if (t > mReportedUpTo && t <= now && mShown && mCallback != null) {
                mCallback.danmakuShown(item);
            }
        }
        mReportedUpTo = now;
    }
}
