/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili's barrage engine, which no
 * registry serves): only the members the player calls. See ui/widget/DanmakuSurfaceView.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.model.GlobalFlagValues;

/** The engine's settings; the stand-in keeps them (it draws nothing). */
public class DanmakuContext {

    public GlobalFlagValues mGlobalFlagValues = new GlobalFlagValues();
    public float scrollSpeedFactor = 1.0f;
    public float scaleTextSize = 1.0f;
    public int margin;
    public boolean isBold;
    public boolean duplicateMergingEnabled;
    public Map<Integer, Boolean> overlappingEnabled;
    public Map<Integer, Integer> maximumLines;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enable) {
        duplicateMergingEnabled = enable;
        return this;
    }

    public DanmakuContext setDanmakuBold(boolean bold) {
        isBold = bold;
        return this;
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float p) {
        scrollSpeedFactor = p;
        return this;
    }

    public DanmakuContext setDanmakuMargin(int m) {
        margin = m;
        return this;
    }

    public DanmakuContext setScaleTextSize(float p) {
        scaleTextSize = p;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        overlappingEnabled = pairs;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        maximumLines = pairs;
        return this;
    }
}
