/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili's barrage engine, which no
 * registry serves): only the members the player calls. See ui/widget/DanmakuSurfaceView.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;

/**
 * Makes barrages for a viewport. The stand-in has no barrage kinds of its own (createDanmaku
 * gives null; the player's factory makes its own), and the motion data of special barrages
 * (fill*Data) is the renderer's: it is not kept.
 */
public class DanmakuFactory {

    public static final long REAL_DANMAKU_DURATION = 4000;
    public static final long MAX_DANMAKU_DURATION_HIGH_DENSITY = 9000;
    public static final float OLD_BILI_PLAYER_WIDTH = 539;

    public int CURRENT_DISP_WIDTH;
    public int CURRENT_DISP_HEIGHT;
    public float CURRENT_DISP_SIZE_FACTOR = 1.0f;
    public long REAL_DANMAKU_DURATION_VALUE = REAL_DANMAKU_DURATION;
    public long MAX_DANMAKU_DURATION = REAL_DANMAKU_DURATION;

    public Duration MAX_Duration_Scroll_Danmaku = new Duration(REAL_DANMAKU_DURATION);
    public Duration MAX_Duration_Fix_Danmaku = new Duration(REAL_DANMAKU_DURATION);

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        return createDanmaku(type, CURRENT_DISP_WIDTH, CURRENT_DISP_HEIGHT, CURRENT_DISP_SIZE_FACTOR,
                context == null ? 1.0f : context.scrollSpeedFactor);
    }

    public BaseDanmaku createDanmaku(int type, float viewportWidth, float viewportHeight,
            float viewportSizeFactor, float scrollSpeedFactor) {
        updateViewportState(viewportWidth, viewportHeight, viewportSizeFactor);
        updateDurationFactor(scrollSpeedFactor);
        return null;
    }

    public boolean updateViewportState(float viewportWidth, float viewportHeight, float viewportSizeFactor) {
        boolean changed = CURRENT_DISP_WIDTH != (int) viewportWidth
                || CURRENT_DISP_HEIGHT != (int) viewportHeight
                || CURRENT_DISP_SIZE_FACTOR != viewportSizeFactor;
        CURRENT_DISP_WIDTH = (int) viewportWidth;
        CURRENT_DISP_HEIGHT = (int) viewportHeight;
        CURRENT_DISP_SIZE_FACTOR = viewportSizeFactor;
        if (changed) {
            // wider screens show a scrolling barrage longer, as the engine does
            REAL_DANMAKU_DURATION_VALUE = (long) (REAL_DANMAKU_DURATION
                    * (viewportSizeFactor * viewportWidth / OLD_BILI_PLAYER_WIDTH));
            REAL_DANMAKU_DURATION_VALUE = Math.max(REAL_DANMAKU_DURATION,
                    Math.min(MAX_DANMAKU_DURATION_HIGH_DENSITY, REAL_DANMAKU_DURATION_VALUE));
            MAX_Duration_Scroll_Danmaku.setValue(REAL_DANMAKU_DURATION_VALUE);
        }
        return changed;
    }

    public void updateDurationFactor(float f) {
        MAX_Duration_Scroll_Danmaku.setFactor(f);
    }

    public void updateMaxDanmakuDuration() {
        MAX_DANMAKU_DURATION = Math.max(MAX_Duration_Scroll_Danmaku.value, MAX_Duration_Fix_Danmaku.value);
    }

    public void fillTranslationData(BaseDanmaku item, float beginX, float beginY, float endX,
            float endY, long translationDuration, long translationStartDelay, float disScaleX,
            float disScaleY) {
    }

    public void fillAlphaData(BaseDanmaku item, int beginAlpha, int endAlpha, long alphaDuration) {
    }

    public static void fillLinePathData(BaseDanmaku item, float[][] points, float scaleX, float scaleY) {
    }
}
