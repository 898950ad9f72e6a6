/*
 * Shows barrages on a transparent surface drawn above other views, built on the DanmakuFlameMaster
 * surface view. The constructor configures a shared BulletHellContext, and loadData asks
 * BulletHellManager for barrage XML, turns it into a parser and calls prepare with that parser and
 * context. Network, cache or parse failures still prepare the view with an empty parser, so live
 * items can be added with append afterwards. Text size for appended items depends on the parser,
 * so it is only scaled after loadData has produced one. Playback calls pass through to the base
 * view and are logged.
 */
package com.quavivik.ocs.bullethell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.bullethell.constants.BulletHellSort;
import com.quavivik.ocs.bullethell.http.HttpResponse;
import com.quavivik.ocs.bullethell.http.LMSCallback;
import com.quavivik.ocs.bullethell.model.BulletHell;
import com.quavivik.ocs.bullethell.model.BulletHellContext;
import com.quavivik.ocs.bullethell.parser.LMSBulletHellParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

/**
 * bullet hell view
 */
public class LMSBulletHellView extends DanmakuSurfaceView implements IBulletHell {

    private BulletHellContext mContext;
    private LMSBulletHellParser mParser;
    private BulletHellSort mSort;
    private long mUserId;
    private float mSpeed = 1.0f;

    public LMSBulletHellView(Context context) {
        this(context, null);
    }

    public LMSBulletHellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LMSBulletHellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBulletHellView();
    }

    private void initBulletHellView() {
        mContext = BulletHellContext.create();
        // Merging is off, text is bold, scrolling runs at 1.5 times speed and items have a
        // 20-pixel margin; the setters below change this same context later.
        mContext.setDuplicateMergingEnabled(false)
                .setDanmakuBold(true)
                .setDanmakuStyle(1, 2, 1.0f, 1.0f, 255f)
                .setScrollSpeedFactor(1.5f).setDanmakuMargin(20);

        enableDanmakuDrawingCache(true);

        // The surface is placed on top and made transparent so the barrages overlay other content.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void init(String userSign, String tenantId, long businessId) {
        BulletHellManager.init(userSign, tenantId, businessId);
    }

    /**
     * Overlap prevention is turned on only for right-to-left scrolling items and items fixed to
     * the top.
     */
    public void preventOverlapping() {
        HashMap<Integer, Boolean> overlap = new HashMap<>();
        overlap.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlap.put(BaseDanmaku.TYPE_FIX_TOP, true);
        mContext.preventOverlapping(overlap);
    }

    /**
     * The id is passed to each parser when it is created, so it must be set before loadData to
     * take effect.
     */
    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    public void setScrollSpeedFactor(float scrollSpeedFactor) {
        mContext.setScrollSpeedFactor(scrollSpeedFactor);
    }

    public void setMargin(int margin) {
        mContext.setDanmakuMargin(margin);
    }

    @Override
    public void setCallback(final DrawHandler.Callback callback) {
        // Every event is forwarded to the given callback, which may be null.
        super.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                LogUtils.d("BulletHell prepared");
                if (callback != null) callback.prepared();
            }

            @Override
            public void updateTimer(DanmakuTimer danmakuTimer) {
                if (callback != null) callback.updateTimer(danmakuTimer);
            }

            @Override
            public void danmakuShown(BaseDanmaku baseDanmaku) {
                if (callback != null) callback.danmakuShown(baseDanmaku);
            }

            @Override
            public void drawingFinished() {
                // When drawing finishes, the view pauses itself before telling the caller.
                pause();
                if (callback != null) callback.drawingFinished();
            }
        });
    }

    @Override
    @Deprecated
    public void setSpeed(float speedFactor) {
        this.mSpeed = speedFactor;
    }

    public void setSort(BulletHellSort sort) {
        this.mSort = sort;
    }

    @Override
    public void loadData() {
        loadData(null);
    }

    public void loadData(final LMSCallback<String> callback) {
        BulletHellManager.loadBulletHells(mSort, new LMSCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                try {
                    String content = response.data;
                    // The bytes are read as UTF-8, while the manager caches and parses the same
                    // text with the platform default charset.
                    mParser = createParser(new ByteArrayInputStream(content.getBytes("UTF-8")));
                    prepare(mParser, mContext);
                    if (callback != null) callback.onSuccess(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure goes through this listener's own onFailure, so the view is
                    // still prepared with an empty parser and the caller sees code -2.
                    onFailure(-2, "failed to parse barrage data");
                }

            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                LogUtils.e(message);
                // An empty parser still lets prepare run, so the view can play and accept appended
                // items even without loaded data.
                mParser = createParser(null);
                prepare(mParser, mContext);
                if (callback != null) callback.onFailure(code, message);
            }
        });
    }

    @Override
    public void append(BulletHell item) {
        BaseDanmaku danmu = mContext.mBulletHellFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mContext);
        long time = getCurrentTime();
        // A zero appearance or creation time is replaced with the view's current time, and this
        // changes the caller's object.
        if (item.appearanceAt == 0) {
            item.appearanceAt = time;
        }
        if (item.createAt == 0) {
            item.createAt = time;
        }
        // The item is scheduled 500 ms after its appearance time.
        danmu.setTime(item.appearanceAt + 500);
        danmu.text = item.content;
        danmu.textColor = Color.parseColor("#f1e83e");
        if (mParser != null) {
            // Before any loadData, mParser is null and textSize is left as the factory made it.
            danmu.textSize = item.fontSize * (mParser.getDisplayer().getDensity());
        }
        danmu.priority = 1;
        danmu.isLive = true;
        // Colors compare as signed ints, so opaque black (-16777216) gets a white shadow, while
        // opaque white (-1) and other opaque colors get a black one.
        danmu.textShadowColor = item.color <= Color.BLACK ? Color.WHITE : Color.BLACK;

        addDanmaku(danmu);
        LogUtils.d("BulletHell append:" + danmu.getTime());
    }

    public void setScaleTextSize(float textSizeScaleFactor) {
        mContext.setScaleTextSize(textSizeScaleFactor);
    }

    @Override
    public void appendList(List<BulletHell> items) {
        for (int i = 0; i < items.size(); i++) {
            append(items.get(i));
        }
    }

    @Override
    public void setMaxLine(int maxLine) {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // The line limit applies only to right-to-left scrolling items.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, maxLine);
        mContext.setMaximumLines(maxLinesPair);
    }

    private LMSBulletHellParser createParser(InputStream stream) {
        // A null stream gives a parser whose parse always returns an empty collection.
        if (stream == null) {
            return new LMSBulletHellParser(mUserId) {
                @Override
                public Danmakus parse() {
                    return new Danmakus();
                }
            };
        }
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
        try {
            // Bad data is only logged; the parser is still built from whatever the loader holds.
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        LMSBulletHellParser parser = new LMSBulletHellParser(mUserId);
        parser.load(loader.getDataSource());
        return parser;
    }

    @Override
    public void start() {
        super.start();
        LogUtils.d("BulletHell start");
    }

    @Override
    public void pause() {
        super.pause();
        LogUtils.d("BulletHell pause");
    }

    @Override
    public void seekTo(Long ms) {
        // The one-argument seek passes true, so no pause is posted afterwards.
        seekTo(ms, true);
    }

    public void seekTo(final Long ms, boolean pause) {
        super.seekTo(ms);
        LogUtils.d("BulletHell seekTo:" + ms);
        // When the flag is false, a pause is posted to the view's message queue so that it runs
        // after the seek call has returned.
        if (!pause)
            post(new Runnable() {
                @Override
                public void run() {
                    LMSBulletHellView.this.pause();
                }
            });
    }

    @Override
    public void stop() {
        super.stop();
        LogUtils.d("BulletHell stop");
    }

    @Override
    public void release() {
        super.release();
        LogUtils.d("BulletHell release");
    }

    @Override
    public void resume() {
        super.resume();
        LogUtils.d("BulletHell resume");
    }
}
